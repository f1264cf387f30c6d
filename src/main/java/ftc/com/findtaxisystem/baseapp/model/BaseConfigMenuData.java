package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

/**
 * One menu entry. active is set per entry, separately from the parent menu's visibility. menuId,
 * menuIcon and redirect are kept as plain strings, with no checks here.
 */
public class BaseConfigMenuData extends ToStringClass {

    @c_2("active")
    private boolean active;
    @c_2("menuDesc")
    private String menuDesc;
    @c_2("menuIcon")
    private String menuIcon;
    @c_2("menuId")
    private String menuId;
    @c_2("menuSubTitle")
    private String menuSubTitle;
    @c_2("menuTitle")
    private String menuTitle;
    @c_2("redirect")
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
