/*
 * Plain value object with no JSON annotations: an int id, Persian and English service names, an
 * int logoResource and an account username. Values are set through the full constructor or the
 * setters. The no-argument constructor leaves the ints at 0 and the strings null, so callers using
 * it must set every field they later read.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

public class LinkedService {

    private int id;
    private String serviceNamePersian;
    private String serviceNameEng;
    private int logoResource;
    private String accountUsername;

    public LinkedService(int id, String serviceNamePersian, String serviceNameEng, int logoResource, String accountUsername) {
        this.id = id;
        this.serviceNamePersian = serviceNamePersian;
        this.serviceNameEng = serviceNameEng;
        this.logoResource = logoResource;
        this.accountUsername = accountUsername;
    }

    public LinkedService() {
    }

    public String getAccountUsername() {
        return accountUsername;
    }

    public int getId() {
        return id;
    }

    public int getLogoResource() {
        return logoResource;
    }

    public String getServiceNameEng() {
        return serviceNameEng;
    }

    public String getServiceNamePersian() {
        return serviceNamePersian;
    }

    public void setAccountUsername(String accountUsername) {
        this.accountUsername = accountUsername;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogoResource(int logoResource) {
        this.logoResource = logoResource;
    }

    public void setServiceNameEng(String serviceNameEng) {
        this.serviceNameEng = serviceNameEng;
    }

    public void setServiceNamePersian(String serviceNamePersian) {
        this.serviceNamePersian = serviceNamePersian;
    }
}
