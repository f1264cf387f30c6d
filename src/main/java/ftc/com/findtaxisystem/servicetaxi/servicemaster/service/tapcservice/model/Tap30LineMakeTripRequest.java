/*
 * Request body for creating a shared "line" trip, extending the base trip request with price-share
 * and passenger fields. Gson's SerializedName keys fix the JSON names, and both constructors tag
 * the service category as "LINE".
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Tap30LineMakeTripRequest extends Tap30MakeTripRequest {

    @SerializedName("expectedPassengerShare")
    private String expectedPassengerShare;
    @SerializedName("expectedPrice")
    private String expectedPrice;
    @SerializedName("passengerCount")
    private int passengerCount;

    public Tap30LineMakeTripRequest() {
        // Set here too so a default-constructed request is still marked as a line trip.
        this.setServiceCategoryType("LINE");
    }

    public Tap30LineMakeTripRequest(ArrayList<Tap30MakeTripDestinationsRequest> destinations, Tap30MakeTripDestinationsRequest origin) {
        super(destinations, origin);
        this.setServiceCategoryType("LINE");
    }

    public String getExpectedPassengerShare() {
        return expectedPassengerShare;
    }

    public String getExpectedPrice() {
        return expectedPrice;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setExpectedPassengerShare(String expectedPassengerShare) {
        this.expectedPassengerShare = expectedPassengerShare;
    }

    public void setExpectedPrice(String expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }
}
