/*
 * The constructor chosen fixes the purchase form: one fills accountValue alone, the other
 * voucherCode and ewallet. With no setters, the form cannot change after construction.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "user" part of a wallet purchase: either one account value, or a voucher code with the
 * e-wallet it is paid into. Fields left unset are not sent.
 */
public class BuyWalletUserRequest extends ToStringClass {

    @SerializedName("accountValue")
    private String accountValue;
    @SerializedName("voucherCode")
    private String voucherCode;
    @SerializedName("ewallet")
    private String ewallet;

    public BuyWalletUserRequest(String accountValue) {
        this.accountValue = accountValue;
    }

    /**
     * Both constructors take String values and are told apart only by the number of arguments.
     */
    public BuyWalletUserRequest(String voucherCode, String ewallet) {
        this.voucherCode = voucherCode;
        this.ewallet = ewallet;
    }
}
