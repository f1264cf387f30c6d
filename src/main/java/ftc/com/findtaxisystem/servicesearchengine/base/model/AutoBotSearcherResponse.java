/*
 * Wraps the list of AutoBotSearcher entries found under the JSON data key.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AutoBotSearcherResponse extends ToStringClass {

    @SerializedName("data")
    private ArrayList<AutoBotSearcher> data ;

    /**
     * Starting with an empty list keeps getData non-null for objects built here, though
     * setData(null) can still make it null.
     */
    public AutoBotSearcherResponse() {
        data = new ArrayList<>();
    }

    public ArrayList<AutoBotSearcher> getData() {
        return data;
    }

    public void setData(ArrayList<AutoBotSearcher> data) {
        this.data = data;
    }
}
