package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import json.JsonKey;

/**
 * Envelope holding a status code and the driver location.
 */
public class SnapDriverLocation {
    /**
     * The field name differs from its JSON key. JsonKey maps "data" here.
     */
    @JsonKey("data")
    private SnapDriverLocationData snapDriverLocationData;
    @JsonKey("status")
    private int status;

    public SnapDriverLocationData getSnapDriverLocationData() {
        return snapDriverLocationData;
    }

    public int getStatus() {
        return status;
    }
}
