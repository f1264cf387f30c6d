/*
 * Middle layer of the price reply. It carries the list of per-option price entries and flags that
 * apply to the whole estimate, all set by Gson.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SnappPriceDataResponse extends ToStringClass {
    @SerializedName("prices")
    private ArrayList<SnappPriceData> prices;
    @SerializedName("tag")
    private String tag;
    @SerializedName("confirm_before_ride")
    private boolean confirm_before_ride;
    @SerializedName("confirm_before_ride_message")
    private String confirm_before_ride_message;
    @SerializedName("hurry_flag")
    private String hurry_flag;

    public ArrayList<SnappPriceData> getPrices() {
        return prices;
    }

    public String getTag() {
        return tag;
    }

    public boolean isConfirm_before_ride() {
        return confirm_before_ride;
    }

    public String getConfirm_before_ride_message() {
        return confirm_before_ride_message;
    }

    public String getHurry_flag() {
        return hurry_flag;
    }
}
