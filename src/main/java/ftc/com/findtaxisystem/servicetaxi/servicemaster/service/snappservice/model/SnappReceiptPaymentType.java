/*
 * One payment option from the receipt's payment_types list, with its title and type code. The
 * static codes are the fallbacks returned by the receipt data's lookup helpers.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappReceiptPaymentType {

    public static String TYPE_PAYMENT_CASH = "0";
    public static String TYPE_PAYMENT_CREDIT = "7";
    public static String TYPE_PAYMENT_AP = "5";
    public static String TYPE_PAYMENT_ONLINE = "2";
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
