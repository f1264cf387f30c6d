package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

import java.util.ArrayList;

public class BaseConfigMenu extends ToStringClass {

    @c_2("visibility")
    private boolean visibility;
    @c_2("title")
    private String title;

    @c_2("items")
    private ArrayList<BaseConfigMenuData> items;

    public ArrayList<BaseConfigMenuData> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This flag applies to the whole menu and is separate from each item's active flag. items may
     * be null when unset.
     */
    public boolean isVisibility() {
        return visibility;
    }
}
