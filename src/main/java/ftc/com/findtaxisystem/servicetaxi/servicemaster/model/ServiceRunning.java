/*
 * Describes a service by its English and Persian names plus an icon. The icon is either a drawable
 * resource id or a URL, and typeIcon tells which one to use.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

public class ServiceRunning {
    private String serviceNameEng;
    private String serviceNamePersian;
    private int icon, typeIcon;
    private String iconUrl;

    public static final int TYPE_ICON_URL = 1;
    public static final int TYPE_ICON_RESOURCE = 2;


    /**
     * Leaves typeIcon at 0, which equals neither icon-type constant, and leaves icon and iconUrl
     * unset.
     */
    public ServiceRunning(String serviceNameEng, String serviceNamePersian) {
        this.serviceNameEng = serviceNameEng;
        this.serviceNamePersian = serviceNamePersian ;
    }

    /**
     * Marks the icon as a resource and sets iconUrl to an empty string, so callers reading it get
     * a string rather than null.
     */
    public ServiceRunning(String serviceNameEng, String serviceNamePersian, int icon) {
        this.serviceNameEng = serviceNameEng;
        this.serviceNamePersian = serviceNamePersian ;
        this.typeIcon = TYPE_ICON_RESOURCE;
        this.icon = icon;
        this.iconUrl = "";
    }

    /**
     * Marks the icon as a URL and stores -1 as the resource id.
     */
    public ServiceRunning(String serviceNameEng, String serviceNamePersian, String iconUrl) {
        this.serviceNameEng = serviceNameEng;
        this.serviceNamePersian = serviceNamePersian ;
        this.typeIcon = TYPE_ICON_URL;
        this.iconUrl = iconUrl;
        this.icon = -1;
    }

    public ServiceRunning() {
    }


    public int getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getServiceNameEng() {
        return serviceNameEng;
    }

    public String getServiceNamePersian() {
        return serviceNamePersian;
    }

    public int getTypeIcon() {
        return typeIcon;
    }
}
