/*
 * Gson target holding a price; getPrice returns an empty string instead of null.
 */
package ftc.com.findtaxisystem.Controller;

import com.google.gson.annotations.SerializedName;

public class PriceResponse {
    @SerializedName("price")
    private String price;

    public String getPrice() {
        return price != null && price.length() > 0 ? price : "";
    }
}
