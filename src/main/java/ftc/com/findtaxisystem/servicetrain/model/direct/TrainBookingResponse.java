/*
 * Gson maps a booking reply onto this read-only holder: an integer code, a message string and a
 * nested TrainBookingDataResponse payload. Each is exposed through a getter, and there are no
 * setters.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainBookingResponse extends ToStringClass {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private TrainBookingDataResponse data;


    public int getCode() {
        return code;
    }

    public TrainBookingDataResponse getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
