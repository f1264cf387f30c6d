/*
 * Holds one price configuration entry from JSON: integer reserve, hasPrice and star values plus a
 * description.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class ConfigPrice {


    @SerializedName("reserve")
    private int reserve;

    @SerializedName("hasPrice")
    private int hasPrice;

    @SerializedName("desc")
    private String desc;

    @SerializedName("star")
    private int star;

    /**
     * The argument order is hasPrice, desc, reserve, star, which differs from the field order, so
     * callers must pass values in this order.
     */
    public ConfigPrice(int hasPrice, String desc, int reserve, int star) {
        this.hasPrice = hasPrice;
        this.desc = desc;
        this.reserve = reserve;
        this.star = star;
    }

    public ConfigPrice() {

    }

    public String getDesc() {
        return desc;
    }

    public int getHasPrice() {
        return hasPrice;
    }

    public int getReserve() {
        return reserve;
    }

    public int getStar() {
        return star;
    }
}
