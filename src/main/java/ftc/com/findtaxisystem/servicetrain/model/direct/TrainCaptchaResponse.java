package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * Captcha reply. Unlike the other replies, its data is a plain string, and it adds a numeric id.
 */
public class TrainCaptchaResponse extends ToStringClass {

    @c_2("code")
    private int code;

    @c_2("msg")
    private String msg;

    @c_2("data")
    private String data;

    @c_2("id")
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
