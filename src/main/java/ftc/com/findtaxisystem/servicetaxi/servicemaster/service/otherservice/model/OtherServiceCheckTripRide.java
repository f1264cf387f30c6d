package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import q3.c_2;

/**
 * TYPE_CODE_CAR and TYPE_CODE_MOTTOR are the known values for type. An unset type stays 0, which
 * matches neither.
 */
public class OtherServiceCheckTripRide {

    public final static int TYPE_CODE_CAR = 1;
    public final static int TYPE_CODE_MOTTOR = 2;

    @c_2("dest_lat")
    private double dest_lat;

    @c_2("dest_lng")
    private double dest_lng;

    @c_2("credit")
    private String credit;

    @c_2("extra_dest_lat")
    private double extra_dest_lat;

    @c_2("extra_dest_lng")
    private double extra_dest_lng;

    @c_2("payment")
    private Boolean payment;

    @c_2("pick_lat")
    private double pick_lat;

    @c_2("pick_lng")
    private double pick_lng;

    @c_2("price")
    private String price;

    @c_2("Price_text")
    private String Price_text;

    @c_2("type")
    private int type;

    /**
     * Boxed, so it is null when no value was set, unlike the primitive type. Callers must check
     * before unboxing.
     */
    @c_2("status_code")
    private Integer status_code;

    @c_2("status_text")
    private String status_text;

    public String getCredit() {
        return credit;
    }

    public double getDest_lat() {
        return dest_lat;
    }

    public double getDest_lng() {
        return dest_lng;
    }

    public double getExtra_dest_lat() {
        return extra_dest_lat;
    }

    public double getExtra_dest_lng() {
        return extra_dest_lng;
    }

    /**
     * A missing payment value is reported as true, never null.
     */
    public Boolean getPayment() {
        try {
            return payment == null ? true : payment;
        } catch (Exception e) {
            return true;
        }
    }

    public double getPick_lat() {
        return pick_lat;
    }

    public double getPick_lng() {
        return pick_lng;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_text() {
        return Price_text;
    }

    public String getStatusText() {
        return status_text;
    }

    public Integer getStatusCode() {
        return status_code;
    }

    public int getType() {
        return type;
    }
}
