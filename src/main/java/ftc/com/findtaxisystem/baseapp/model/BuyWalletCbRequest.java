package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

public class BuyWalletCbRequest extends ToStringClass {

    @c_2("orderId")
    private final String orderId;
    @c_2("desc")
    private final String desc;

    /**
     * Both fields are final, so a different order or description needs a new request.
     */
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
