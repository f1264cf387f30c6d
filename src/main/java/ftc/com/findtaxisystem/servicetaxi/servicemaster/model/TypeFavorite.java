/*
 * Pairs English and Persian service names with an integer icon, which are set only through the
 * three-argument constructor. The empty constructor leaves the names null and the icon 0.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

public class TypeFavorite {
    private String serviceNameEng;
    private String serviceNamePersian;
    private int icon;

    public TypeFavorite(String serviceNameEng, String serviceNamePersian, int icon) {
        this.serviceNameEng = serviceNameEng;
        this.serviceNamePersian = serviceNamePersian ;
        this.icon = icon ;
    }

    public TypeFavorite() {
    }

    public int getIcon() {
        return icon;
    }

    public String getServiceNameEng() {
        return serviceNameEng;
    }

    public String getServiceNamePersian() {
        return serviceNamePersian;
    }
}
