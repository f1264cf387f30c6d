package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * A primitive int, so the value is 0 whenever it was never set.
 */
public class ServiceVersionResponse {
    @c_2("version_number")
    private int versionNumber ;

    public int getVersionNumber() {
        return versionNumber;
    }
}
