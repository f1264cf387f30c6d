/*
 * Price-query body built from a list of points that asks for service types 1 and 2 with tag "1",
 * hurry_price "0" and package_delivery false.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PriceSnappRequestV2 extends ToStringClass {

    @SerializedName("hurry_price")
    private String hurry_price = "0";

    @SerializedName("package_delivery")
    private boolean package_delivery = false;

    @SerializedName("points")
    private ArrayList<SnapLocationPoint> points;

    @SerializedName("service_types")
    private ArrayList<Integer> service_types;

    @SerializedName("tag")
    private String tag;

    /**
     * Has no getter, but Gson still serializes it; the constructor sets it to false.
     */
    @SerializedName("priceriderecom")
    private boolean priceriderecom;


    /**
     * Stores the caller's points list without copying and builds a fresh service_types list, so
     * the JSON array is [1, 2].
     */
    public PriceSnappRequestV2(ArrayList<SnapLocationPoint> points) {
        this.points = points;
        this.service_types = new ArrayList<>();
        this.service_types.add(1);
        this.service_types.add(2);
        this.tag = "1";
        this.priceriderecom = false;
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
}
