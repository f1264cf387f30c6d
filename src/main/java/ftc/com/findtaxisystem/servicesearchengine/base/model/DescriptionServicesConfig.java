package ftc.com.findtaxisystem.servicesearchengine.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Per-service display settings, exposed only through getters.
 */
public class DescriptionServicesConfig extends ToStringClass {
    @c_2("icon")
    private String icon;
    @c_2("id")
    private int id;
    @c_2("names")
    private String names;
    @c_2("desc")
    private String desc;
    @c_2("active")
    private boolean active;
    @c_2("isShow")
    private boolean isShow;
    @c_2("key")
    private String key;

    /**
     * Returns the id field under a category name.
     */
    public int getCategoryId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getKey() {
        return key;
    }

    public String getNames() {
        return names;
    }
}
