/*
 * Gson model of one menu entry, with an id, a title, a subtitle, a description, an icon, a
 * redirect target and an active flag, none of which has a setter. It is the element type of
 * BaseConfigMenu's items list.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BaseConfigMenuData extends ToStringClass {

    /**
     * Stays false when the key is missing, because Gson leaves the field at its default.
     */
    @SerializedName("active")
    private boolean active;
    @SerializedName("menuDesc")
    private String menuDesc;
    @SerializedName("menuIcon")
    private String menuIcon;
    @SerializedName("menuId")
    private String menuId;
    @SerializedName("menuSubTitle")
    private String menuSubTitle;
    @SerializedName("menuTitle")
    private String menuTitle;
    @SerializedName("redirect")
    private String redirect;

    public String getMenuDesc() {
        return menuDesc;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuSubTitle() {
        return menuSubTitle;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getRedirect() {
        return redirect;
    }

    public boolean isActive() {
        return active;
    }
}
