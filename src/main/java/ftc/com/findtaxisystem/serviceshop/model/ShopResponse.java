/*
 * Gson target for a shop list reply whose data holds ShopData items. getCode parses the status
 * string, so a missing or non-numeric code such as "ok" yields 0 instead of an exception. getData
 * returns the list itself, which stays null if the key was absent.
 */
package ftc.com.findtaxisystem.serviceshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private ArrayList<ShopData> data;

    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public ArrayList<ShopData> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
