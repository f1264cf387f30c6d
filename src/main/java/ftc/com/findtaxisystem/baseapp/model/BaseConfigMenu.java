/*
 * Gson model of a menu section from the remote config, with a title, a visibility flag and its
 * BaseConfigMenuData items.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseConfigMenu extends ToStringClass {

    @SerializedName("visibility")
    private boolean visibility;
    @SerializedName("title")
    private String title;

    /**
     * Left null when the JSON has no items key.
     */
    @SerializedName("items")
    private ArrayList<BaseConfigMenuData> items;

    public ArrayList<BaseConfigMenuData> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisibility() {
        return visibility;
    }
}
