/*
 * Adds an icon and a bill-type label to a bill request, for an entry in the recent-bills list. The
 * two fields map to the JSON keys "icon" and "billType".
 */
package ftc.com.findtaxisystem.servicepayment.model;

import com.google.gson.annotations.SerializedName;

public class LastRecentlyBillData extends BillRequest {
    @SerializedName("icon")
    private String icon;
    @SerializedName("billType")
    private String billType;

    /**
     * payId and billId go to BillRequest with null as its third argument. The payment-type string
     * is stored as billType.
     */
    public LastRecentlyBillData(String icon, String payId, String billId, String lastRecentlyPaymentTypeString, String date) {
        super(payId, billId, null);
        this.icon = icon;

        this.billType = lastRecentlyPaymentTypeString;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
