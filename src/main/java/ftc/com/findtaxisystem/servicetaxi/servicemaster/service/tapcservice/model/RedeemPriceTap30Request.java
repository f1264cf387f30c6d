/*
 * Holds the one coupon code. Gson writes it as the "code" field of the Tap30 redeem body. The
 * constructor sets it, and there is no setter.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the Tap30 coupon redeem call: the coupon code only.
 */
public class RedeemPriceTap30Request extends ToStringClass {

    @SerializedName("code")
    private String code;

    public RedeemPriceTap30Request(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
