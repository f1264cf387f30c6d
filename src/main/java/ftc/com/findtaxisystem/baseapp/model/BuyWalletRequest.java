/*
 * Gson request body that wraps a BuyWalletUserRequest under the user key.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BuyWalletRequest extends ToStringClass {

    @SerializedName("user")
    private BuyWalletUserRequest user;

    /**
     * This form passes only an account value, while the two-argument form below passes a voucher
     * code and an e-wallet value.
     */
    public BuyWalletRequest(String accountValue) {
        this.user = new BuyWalletUserRequest(accountValue);
    }

    public BuyWalletRequest(String voucherCode, String ewallet) {
        this.user = new BuyWalletUserRequest(voucherCode, ewallet);
    }

    public BuyWalletUserRequest getUser() {
        return user;
    }

    public void setUser(BuyWalletUserRequest user) {
        this.user = user;
    }
}
