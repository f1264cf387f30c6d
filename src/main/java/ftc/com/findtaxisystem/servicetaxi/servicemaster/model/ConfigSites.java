/*
 * Gson model with a "count" int and a "url" list of strings; a missing key leaves 0 or null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ConfigSites extends ToStringClass {
    @SerializedName("count")
    private int count;
    @SerializedName("url")
    private ArrayList<String> url;

    public int getCount() {
        return count;
    }

    public ArrayList<String> getUrl() {
        return url;
    }
}
