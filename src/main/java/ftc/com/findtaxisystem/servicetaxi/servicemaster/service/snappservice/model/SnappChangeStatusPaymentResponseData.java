/*
 * Holds the payment details of that reply, with helpers that turn payment_type into an int and
 * payment_status into a credit flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappChangeStatusPaymentResponseData {

    @SerializedName("status")
    private String status;

    @SerializedName("text")
    private String text;

    @SerializedName("payment_status")
    private String paymentStatus;

    @SerializedName("payment_type")
    private String payment_type;

    @SerializedName("payment_title")
    private String payment_title;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentTitle() {
        return payment_title;
    }

    /**
     * Returns 0 when payment_type is null or is not a decimal integer. For example, "3" gives 3,
     * and "abc" or null gives 0.
     */
    public int getPaymentType() {
        try {
            return Integer.parseInt(payment_type);

        } catch (Exception e) {

        }
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    /**
     * A status of "1" gives true. "2", any other value, or a null status (whose
     * NullPointerException is caught) gives false.
     */
    public boolean isPaymentCredit() {
        try {
            if(paymentStatus.contentEquals("1"))
                return true;
            if(paymentStatus.contentEquals("2"))
                return false;

        } catch (Exception e) {
        }
        return false;
    }
}
