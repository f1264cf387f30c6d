/*
 * Gson model of a train search request with eight string fields (dates, stations, passenger,
 * compartment, ration code and tourism flag), exposed only through getters.
 */
package ftc.com.findtaxisystem.servicetrain.model.smk;

import com.google.gson.annotations.SerializedName;

public class MasterTrainSmtRequest {

    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("inboundDate")
    private String inboundDate;
    /**
     * The JSON key here is "FromStation" with a capital F, while the destination key is
     * "toStation"; Gson matches keys exactly, so each must stay as the service spells it.
     */
    @SerializedName("FromStation")
    private String FromStation;
    @SerializedName("toStation")
    private String toStation;
    @SerializedName("passenger")
    private String passenger;
    @SerializedName("compartment")
    private String compartment;
    @SerializedName("rationCode")
    private String rationCode;
    @SerializedName("IsTourism")
    private String IsTourism;

    public String getCompartment() {
        return compartment;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getFromStation() {
        return FromStation;
    }

    public String getInboundDate() {
        return inboundDate;
    }

    public String getIsTourism() {
        return IsTourism;
    }

    public String getPassenger() {
        return passenger;
    }

    public String getRationCode() {
        return rationCode;
    }

    public String getToStation() {
        return toStation;
    }
}
