/*
 * Read-only description of one service entry, filled only by Gson from JSON, since it has no
 * setters and no constructor taking values.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DescriptionServicesConfig extends ToStringClass {
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private int id;
    @SerializedName("names")
    private String names;
    @SerializedName("desc")
    private String desc;
    @SerializedName("active")
    private boolean active;
    /**
     * Gson sets this from "isShow"; when the key is absent it stays false, as does active.
     */
    @SerializedName("isShow")
    private boolean isShow;
    @SerializedName("key")
    private String key;

    /**
     * Returns the JSON "id" value; there is no separate category id field.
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
