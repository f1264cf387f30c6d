/*
 * Reply that holds a status code and, under the "data" key, the driver's position, which Gson maps
 * into snapDriverLocationData.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnapDriverLocation {
    @SerializedName("data")
    private SnapDriverLocationData snapDriverLocationData;
    @SerializedName("status")
    private int status;

    public SnapDriverLocationData getSnapDriverLocationData() {
        return snapDriverLocationData;
    }

    public int getStatus() {
        return status;
    }
}
