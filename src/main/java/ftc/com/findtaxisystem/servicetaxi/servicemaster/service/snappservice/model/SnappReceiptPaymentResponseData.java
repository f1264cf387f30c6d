/*
 * Holds a ride's payment summary as strings and flags parsed by Gson, and adds helpers that turn
 * them into decisions. The helpers pick a payment type code from payment_types, compare credit
 * with the ride price, and check the ap_authorized flag. Each helper wraps its work in try/catch
 * and returns a fixed fallback on any exception, so null fields or malformed numbers never reach
 * the caller as errors.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SnappReceiptPaymentResponseData {
    @SerializedName("current_passenger_balance")
    private String current_passenger_balance;
    @SerializedName("payment_types")
    private ArrayList<SnappReceiptPaymentType> payment_types;
    @SerializedName("can_pay_in_cash")
    private boolean can_pay_in_cash;
    @SerializedName("ride_voucher_saving")
    private String ride_voucher_saving;
    @SerializedName("status")
    private String status;
    @SerializedName("current_credit")
    private String current_credit;
    @SerializedName("municipality_share")
    private String municipality_share;
    @SerializedName("ap_authorized")
    private String ap_authorized;
    @SerializedName("free_ride_saving")
    private String free_ride_saving;
    @SerializedName("ride_price")
    private String ride_price;
    @SerializedName("should_pay_cash")
    private String should_pay_cash;
    @SerializedName("subside")
    private String subside;
    @SerializedName("ap")
    private SnappReceiptPaymentAP ap;

    public String getCurrent_passenger_balance() {
        return current_passenger_balance;
    }

    public ArrayList<SnappReceiptPaymentType> getPayment_types() {
        return payment_types;
    }

    public boolean isCan_pay_in_cash() {
        return can_pay_in_cash;
    }

    public String getRide_voucher_saving() {
        return ride_voucher_saving;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrent_credit() {
        return current_credit;
    }

    public String getMunicipality_share() {
        return municipality_share;
    }

    public String getAp_authorized() {
        return ap_authorized;
    }

    public String getFree_ride_saving() {
        return free_ride_saving;
    }

    public String getRide_price() {
        return ride_price;
    }

    public String getShould_pay_cash() {
        return should_pay_cash;
    }

    public String getSubside() {
        return subside;
    }

    public SnappReceiptPaymentAP getAp() {
        return ap;
    }

    /**
     * Scans payment_types in order and returns the type of the first entry whose title contains a
     * fixed text. It returns TYPE_PAYMENT_AP when nothing matches, when the list is null, or when
     * a title is null, because the NullPointerException is caught. A null title early in the list
     * stops the scan with the default, even if a later entry would match.
     */
    public String getTypePaymentAP() {
        try {
            for (SnappReceiptPaymentType paymentType : payment_types) {
                if (paymentType.getTitle().contains("\u0622\u067e")) {
                    return paymentType.getType();
                }
            }
            return SnappReceiptPaymentType.TYPE_PAYMENT_AP;
        } catch (Exception e) {
            return SnappReceiptPaymentType.TYPE_PAYMENT_AP;
        }
    }

    /**
     * Works the same way as getTypePaymentAP with a different title text, falling back to
     * TYPE_PAYMENT_ONLINE.
     */
    public String getTypePaymentOnline() {
        try {
            for (SnappReceiptPaymentType paymentType : payment_types) {
                if (paymentType.getTitle().contains("\u0622\u0646\u0644\u0627\u06cc\u0646")) {
                    return paymentType.getType();
                }
            }
            return SnappReceiptPaymentType.TYPE_PAYMENT_ONLINE;
        } catch (Exception e) {
            return SnappReceiptPaymentType.TYPE_PAYMENT_ONLINE;
        }
    }

    /**
     * Both values must parse as whole numbers. For example, ride_price "12000" with current_credit
     * "15000" gives true, and "15000" with "12000" gives false. A null or non-numeric value such
     * as "12,000" makes parseLong throw, which gives false.
     */
    public boolean hasCreditForRide() {
        try {
            long ride = Long.parseLong(ride_price);
            long credit = Long.parseLong(current_credit);
            return credit >= ride;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Makes the same comparison against the ap object's credit. A null ap throws inside the try
     * and yields false.
     */
    public boolean hasAPCreditForRide() {

        try {
            long ride = Long.parseLong(ride_price);
            long credit = Long.parseLong(ap.getCredit());
            return credit >= ride;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when ap_authorized is exactly "1". A null value throws and yields false, and any
     * other text, including "2", gives false.
     */
    public boolean isApAuthorized() {
        try {
            return ap_authorized.contentEquals(ENOUGH_CREDIT);
        } catch (Exception e) {
            return false;
        }
    }

    /*  ENOUGH_CREDIT :  ap_authorized = 1  */
    public static final String ENOUGH_CREDIT = "1";

    public static final String NOT_ENOUGH_CREDIT = "2";

}
