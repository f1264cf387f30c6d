/*
 * Request carrying a token and a voucher code, serialized by Gson under token and voucherCode. It
 * can be built empty and filled through setters, or filled at once; neither route checks the
 * values, and a default Gson omits a null field from the JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class OtherServiceRedeemRequest extends ToStringClass {

    @SerializedName("token")
    private String token;

    @SerializedName("voucherCode")
    private String voucherCode;

    public OtherServiceRedeemRequest() {

    }

    public OtherServiceRedeemRequest(String token, String voucherCode) {
        this.token = token;
        this.voucherCode = voucherCode;
    }

    public String getToken() {
        return token;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
