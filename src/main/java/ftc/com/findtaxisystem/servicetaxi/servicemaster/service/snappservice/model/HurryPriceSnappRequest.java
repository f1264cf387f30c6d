/*
 * Request body for a price query in hurry mode, which Gson writes under the SerializedName keys,
 * with hurry_flag fixed at "1", hurry_price at "-1" and both trip flags false.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class HurryPriceSnappRequest extends ToStringClass {

    @SerializedName("hurry_flag")
    private String hurry_flag = "1";
    @SerializedName("hurry_price")
    private String hurry_price = "-1";
    @SerializedName("package_delivery")
    private boolean package_delivery = false;
    @SerializedName("round_trip")
    private boolean round_trip = false;
    @SerializedName("points")
    private ArrayList<SnapLocationPoint> points;
    @SerializedName("service_types")
    private ArrayList<Integer> service_types;
    @SerializedName("tag")
    private String tag;

    /**
     * Keeps the caller's points list itself, not a copy, so later edits to that list change what
     * is sent; service_types starts empty and goes out as [] unless setService_types runs.
     */
    public HurryPriceSnappRequest(ArrayList<SnapLocationPoint> points) {
        this.points = points;
        this.service_types = new ArrayList<>();
        this.tag = "1";
    }

    public String getHurry_flag() {
        return hurry_flag;
    }

    public String getHurry_price() {
        return hurry_price;
    }

    public ArrayList<SnapLocationPoint> getPoints() {
        return points;
    }

    public ArrayList<Integer> getService_types() {
        return service_types;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPackage_delivery() {
        return package_delivery;
    }

    public boolean isRound_trip() {
        return round_trip;
    }

    /**
     * Replaces the whole list with a one-element list, so calling with 1 and then with 2 leaves
     * [2], not [1, 2].
     */
    public void setService_types(Integer serviceType) {
        this.service_types = new ArrayList<>();
        this.service_types.add(serviceType);
    }
}
