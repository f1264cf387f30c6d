/*
 * Holds one price entry from a fare-estimate JSON reply. Gson fills it through the @SerializedName
 * keys, and the getters read it back; there are no setters, so values come only from
 * deserialization.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SnappPriceData extends ToStringClass {
    @SerializedName("is_discounted_price")
    private boolean is_discounted_price;
    @SerializedName("voucher_type")
    private int voucher_type;
    @SerializedName("is_surged")
    private boolean is_surged;
    @SerializedName("is_hurry_enable")
    private boolean is_hurry_enable;
    /**
     * The JSON key "final" is a Java keyword, so the field is named _final and is read through
     * getFinalPrice.
     */
    @SerializedName("final")
    private String _final;
    @SerializedName("type")
    private String type;
    @SerializedName("eta")
    private String eta;
    @SerializedName("promotion_error")
    private String promotion_error;
    @SerializedName("tag")
    private String tag;
    /**
     * Kept as the String that was received; nothing here parses it into a number.
     */
    @SerializedName("raw_fare")
    private String raw_fare;
    @SerializedName("is_enabled")
    private boolean is_enabled;
    /**
     * Primitive fields such as this one stay at 0, or false for booleans, when the key is missing
     * from the JSON. A missing value therefore looks the same as a real zero.
     */
    @SerializedName("distance")
    private int distance;
    @SerializedName("is_post_price")
    private boolean is_post_price;
    @SerializedName("is_free_ride")
    private boolean is_free_ride;

    public boolean isIs_discounted_price() {
        return is_discounted_price;
    }

    public int getVoucher_type() {
        return voucher_type;
    }

    public boolean isIs_surged() {
        return is_surged;
    }

    public boolean isIs_hurry_enable() {
        return is_hurry_enable;
    }

    public String getFinalPrice() {
        return _final;
    }

    public String getType() {
        return type;
    }

    public String getEta() {
        return eta;
    }

    public String getPromotion_error() {
        return promotion_error;
    }

    public String getTag() {
        return tag;
    }

    public String getRaw_fare() {
        return raw_fare;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isIs_post_price() {
        return is_post_price;
    }

    public boolean isIs_free_ride() {
        return is_free_ride;
    }
}
