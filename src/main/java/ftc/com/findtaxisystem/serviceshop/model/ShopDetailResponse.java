/*
 * Gson target for a shop detail reply: a status code, a message and one ShopDetailData. getCode
 * parses the code string and returns 0 when it is null or not a whole number.
 */
package ftc.com.findtaxisystem.serviceshop.model;

import com.google.gson.annotations.SerializedName;

public class ShopDetailResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private ShopDetailData data;

    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public ShopDetailData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
