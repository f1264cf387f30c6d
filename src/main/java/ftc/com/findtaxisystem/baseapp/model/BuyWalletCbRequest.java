/*
 * Request body holding an order id and a description, both set once in the constructor and
 * serialized under the orderId and desc keys.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BuyWalletCbRequest extends ToStringClass {

    @SerializedName("orderId")
    private final String orderId;
    @SerializedName("desc")
    private final String desc;

    public BuyWalletCbRequest(String orderId, String desc) {
        this.orderId = orderId;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrderId() {
        return orderId;
    }
}
