/*
 * Gson model of a train search reply: DepartureWagons holds the parsed wagon list, while the
 * return-trip value, the downtime value and its message stay raw strings.
 */
package ftc.com.findtaxisystem.servicetrain.model.smk;

import com.google.gson.annotations.SerializedName;

public class MasterTrainSmtResponse {

    /**
     * ArrivalWagons is kept as a plain string, not a wagon list, so it is never parsed into
     * MasterTrainSmtWagons objects.
     */
    @SerializedName("ArrivalWagons")
    private String ArrivalWagons;
    @SerializedName("DepartureWagons")
    private MasterTrainSmtDepartureWagons DepartureWagons;
    @SerializedName("RajaDownTime")
    private String RajaDownTime;
    @SerializedName("RajaDownTimeMessage")
    private String RajaDownTimeMessage;
    @SerializedName("RoundTrip")
    private String RoundTrip;


    public String getArrivalWagons() {
        return ArrivalWagons;
    }

    public MasterTrainSmtDepartureWagons getDepartureWagons() {
        return DepartureWagons;
    }

    public String getRajaDownTime() {
        return RajaDownTime;
    }

    public String getRajaDownTimeMessage() {
        return RajaDownTimeMessage;
    }

    public String getRoundTrip() {
        return RoundTrip;
    }
}
