/*
 * Holds one integer version number parsed by Gson from the version_number key, 0 if the key is
 * absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class ServiceVersionResponse {
    @SerializedName("version_number")
    private int versionNumber ;

    public int getVersionNumber() {
        return versionNumber;
    }
}
