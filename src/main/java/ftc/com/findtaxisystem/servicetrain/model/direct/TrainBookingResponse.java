package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * Reply to a booking call: a code, a message, and the booking payload in data.
 */
public class TrainBookingResponse extends ToStringClass {

    @c_2("code")
    private int code;

    @c_2("msg")
    private String msg;

    @c_2("data")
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
