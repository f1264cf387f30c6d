/*
 * Gson target for a reply that carries only a "status" string, readable through its getter.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnapResponseLoginMobile {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
