/*
 * Describes the state of the "ap" payment option inside a receipt. Gson fills it, and the receipt
 * data reads it through getAp.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappReceiptPaymentAP {
    @SerializedName("status")
    private String status;
    @SerializedName("show_retry_button")
    private boolean show_retry_button;
    /**
     * Kept as a String. hasAPCreditForRide in the receipt data parses it with Long.parseLong and
     * treats any failure as not enough credit.
     */
    @SerializedName("credit")
    private String credit;
    @SerializedName("message")
    private String message;
    @SerializedName("transfer_credit")
    private boolean transfer_credit;

    public String getStatus() {
        return status;
    }

    public boolean getShow_retry_button() {
        return show_retry_button;
    }

    public String getCredit() {
        return credit;
    }

    public String getMessage() {
        return message;
    }

    public boolean getTransfer_credit() {
        return transfer_credit;
    }
}
