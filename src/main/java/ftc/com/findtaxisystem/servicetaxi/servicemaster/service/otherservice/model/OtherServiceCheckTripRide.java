/*
 * Holds the ride part of a trip check reply: pick-up, destination and extra destination
 * coordinates, price and credit strings, a payment flag, and the ride type and status, all filled
 * by Gson. Its only logic is getPayment, which treats a missing payment value as true.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import com.google.gson.annotations.SerializedName;

public class OtherServiceCheckTripRide {

    /**
     * These are named values for the type field; a reply without "type" leaves it 0, which matches
     * neither.
     */
    public final static int TYPE_CODE_CAR = 1;
    public final static int TYPE_CODE_MOTTOR = 2;

    @SerializedName("dest_lat")
    private double dest_lat;

    @SerializedName("dest_lng")
    private double dest_lng;

    @SerializedName("credit")
    private String credit;

    @SerializedName("extra_dest_lat")
    private double extra_dest_lat;

    @SerializedName("extra_dest_lng")
    private double extra_dest_lng;

    /**
     * Boxed so that an absent key stays null rather than false, and getPayment can tell the two
     * cases apart.
     */
    @SerializedName("payment")
    private Boolean payment;

    @SerializedName("pick_lat")
    private double pick_lat;

    @SerializedName("pick_lng")
    private double pick_lng;

    @SerializedName("price")
    private String price;

    /**
     * The JSON key is capitalised as Price_text, unlike price, and must match exactly.
     */
    @SerializedName("Price_text")
    private String Price_text;

    @SerializedName("type")
    private int type;

    /**
     * Boxed, so getStatusCode returns null when the key is absent, and unboxing that result into
     * an int would throw.
     */
    @SerializedName("status_code")
    private Integer status_code;

    @SerializedName("status_text")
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
     * Returns the stored value, or true when it is null: a reply without "payment" gives true, and
     * one with false gives false.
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
