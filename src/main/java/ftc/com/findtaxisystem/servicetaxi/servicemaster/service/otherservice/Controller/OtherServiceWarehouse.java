/*
 * Keeps a list of logged-in other-service items in a private SharedPreferences file, stored as one
 * string under the response class's name. Every method rereads that string and parses it with Gson
 * into an OtherServiceInfoResponse, and adding or removing writes the whole list back with
 * apply(). Items are matched by their English service name. Failures are swallowed and give null,
 * false or no change.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoResponse;

import java.util.ArrayList;

public class OtherServiceWarehouse {

    private Context context;
    /**
     * Name of the preferences file; the one key used inside it is OtherServiceInfoResponse's fully
     * qualified class name.
     */
    public static final String MY_PREFS_NAME = "mpnOtherService";

    public OtherServiceWarehouse(Context context) {
        this.context = context;

    }

    /**
     * Returns the first stored item whose English name equals serviceName exactly; no match,
     * nothing stored, or any parse error gives null.
     */
    public OtherServiceInfoItem getServiceInfoByName(String serviceName) {

        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String oldOtherServices = prefs.getString(OtherServiceInfoResponse.class.getName(), "");

            ArrayList<OtherServiceInfoItem> otherListLiogined = new Gson().fromJson(oldOtherServices, OtherServiceInfoResponse.class).getItems();

            for (OtherServiceInfoItem tempitem: otherListLiogined){

                if(tempitem.getOtherServiceInfo().getNameEng().contentEquals(serviceName)){

                    return tempitem;
                }
            }

        }catch (Exception ex) { }

        return null;
    }

    /**
     * Returns the stored item list as parsed; when nothing is stored or parsing fails, the
     * exception path returns null, not an empty list.
     */
    public ArrayList<OtherServiceInfoItem> getServiceLogined(){

        ArrayList<OtherServiceInfoItem>otherListLiogined=new ArrayList<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String oldOtherServices = prefs.getString(OtherServiceInfoResponse.class.getName(), "");

            otherListLiogined = new Gson().fromJson(oldOtherServices, OtherServiceInfoResponse.class).getItems();

            return otherListLiogined;
        }catch (Exception ex) {
            return null;
        }
    }

    public Boolean hasLoginOtherService() {

        try {
            ArrayList<OtherServiceInfoItem>otherListLiogined=getServiceLogined();

            // True only when a parsed list exists and holds at least one item; a null list
            // short-circuits before size() is called.
            return OtherServiceWarehouse.this.getServiceLogined() != null && getServiceLogined().size() > 0 ? true : false;
        }catch (Exception ex) {
            return false;
        }
    }

    public void addNewOtherServiceLogined(OtherServiceInfoItem otherServiceInfoItem) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String oldOtherServices = prefs.getString(OtherServiceInfoResponse.class.getName(), "");

            OtherServiceInfoResponse otherListLiogined=null;

            // An empty value means nothing was saved yet, so a new response is started instead of
            // parsing.
            if(oldOtherServices==null || oldOtherServices.length()==0) {
                otherListLiogined = new OtherServiceInfoResponse();
                otherListLiogined.addItem(otherServiceInfoItem);
            }else{
                otherListLiogined = new Gson().fromJson(oldOtherServices, OtherServiceInfoResponse.class);
                otherListLiogined.addItem(otherServiceInfoItem);
            }

            SharedPreferences.Editor editor = prefs.edit();
            // The whole list is rewritten each time; apply() updates the in-memory value at once
            // and writes to disk later.
            editor.putString(OtherServiceInfoResponse.class.getName(), otherListLiogined.toString());
            editor.apply();

        }catch (Exception ex) { }
    }

    public void removeService(String serviceName) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String oldOtherServices = prefs.getString(OtherServiceInfoResponse.class.getName(), "");

            OtherServiceInfoResponse otherListLiogined = new Gson().fromJson(oldOtherServices, OtherServiceInfoResponse.class);
            ArrayList<OtherServiceInfoItem> itemList=otherListLiogined.getItems();

            // Removes only the first item whose English name matches, then stops; when none
            // matches, the unchanged list is still written back.
            for (int i=0; i<itemList.size(); i++){

                if(itemList.get(i).getOtherServiceInfo().getNameEng().contentEquals(serviceName)){

                    itemList.remove(i);
                    otherListLiogined.setItems(itemList);
                    break;
                }
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(OtherServiceInfoResponse.class.getName(), otherListLiogined.toString());
            editor.apply();

        }catch (Exception ex){ }
    }

}
