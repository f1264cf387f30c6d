/*
 * Carries a price quote, either parsed by Gson or built by one of four constructors that differ in
 * whether they set type and token. Fields a constructor does not take keep Java defaults, so type
 * is 0 and token is null unless they are given.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class PriceResponse {
    @SerializedName("price")
    private String price;
    @SerializedName("desc")
    private String desc;
    @SerializedName("star")
    private int star;
    @SerializedName("type")
    private int type;
    @SerializedName("reserve")
    private int reserve;
    /**
     * Has no annotation, so Gson uses the field name itself as the JSON key.
     */
    private String token;

    public PriceResponse() {
    }

    public PriceResponse(String price, String desc, int star, int reserve, String token) {
        this.price = price;
        this.desc = desc;
        this.star = star;
        this.reserve = reserve;
        this.token  =token;
    }
    public PriceResponse(String price, String desc, int star, int reserve) {
        this.price = price;
        this.desc = desc;
        this.star = star;
        this.reserve = reserve;
    }
    public PriceResponse(String price, String desc, int star, int reserve, int type) {
        this.price = price;
        this.desc = desc;
        this.star = star;
        this.reserve = reserve;
        this.type = type;
    }

    public PriceResponse(String price, String desc, int star, int reserve, int type, String token) {
        this.price = price;
        this.desc = desc;
        this.star = star;
        this.reserve = reserve;
        this.type = type;
        this.token = token;

    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns an empty string when price is null or has no characters, so a missing price and an
     * empty one look the same to callers.
     */
    public String getPrice() {
        return price != null && price.length() > 0 ? price : "";
    }

    public int getReserve() {
        return reserve;
    }

    public int getStar() {
        return star;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }
}
