/*
 * Holds the list of service items that the warehouse saves, serialized under the JSON key "items";
 * addItem creates the list on first use, so adding works on a fresh instance.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

public class OtherServiceInfoResponse extends ToStringClass {

    @SerializedName("items")
    private ArrayList<OtherServiceInfoItem> items;

    public ArrayList<OtherServiceInfoItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<OtherServiceInfoItem> items) {
        this.items = items;
    }

    public void addItem(OtherServiceInfoItem item) {
        if(items==null) items=new ArrayList<>();

        items.add(item);
    }
}
