/*
 * Immutable price-query body: apart from the points and voucher code passed in, the constructor
 * gives every field a fixed value, and Gson writes each under its SerializedName key.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NewPriceSnappRequest extends ToStringClass {
    @SerializedName("hurry_price")
    private final String hurry_price;

    @SerializedName("package_delivery")
    private final boolean package_delivery;

    @SerializedName("round_trip")
    private final boolean round_trip;

    @SerializedName("points")
    private final ArrayList<SnapLocationPoint> points;

    @SerializedName("service_types")
    private final ArrayList<Integer> service_types;

    @SerializedName("tag")
    private final String tag;

    @SerializedName("voucher_code")
    private final String voucher_code;

    /**
     * Sends hurry_price "0", both trip flags false, service_types [1, 3] and tag "3"; the points
     * list is stored as given, not copied, and a null voucherCode stays null.
     */
    public NewPriceSnappRequest(ArrayList<SnapLocationPoint> points, String voucherCode) {
        this.hurry_price = "0";
        this.package_delivery = false;
        this.round_trip = false;
        this.points = points;
        this.service_types = new ArrayList<>();
        this.service_types.add(1);
        this.service_types.add(3);
        this.tag = "3";
        this.voucher_code = voucherCode;
    }

    public String getHurry_price() {
        return hurry_price;
    }

    public boolean isPackage_delivery() {
        return package_delivery;
    }

    public boolean isRound_trip() {
        return round_trip;
    }

    /**
     * Returns the stored list, so callers can still change its contents even though the field is
     * final.
     */
    public ArrayList<SnapLocationPoint> getPoints() {
        return points;
    }

    public ArrayList<Integer> getService_types() {
        return service_types;
    }

    public String getTag() {
        return tag;
    }

    public String getVoucher_code() {
        return voucher_code;
    }
}
