/*
 * Read-only Gson target for a captcha reply. Besides the code and message, it carries the payload
 * as a plain string in data and a separate integer id. Nothing here interprets either value.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainCaptchaResponse extends ToStringClass {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private String data;

    @SerializedName("id")
    private int id;


    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

}
