/*
 * Gson shape of the reservation answer. Read code and msg first: getData returns null when the
 * JSON carries no data object, as an error answer may.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a reservation: code 200 with the booking's parameters, or an error code and
 * message.
 */
public class ReservationResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private ReservationResponseDataParams data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ReservationResponseDataParams getData() {
        return data;
    }
}
