/*
 * Gson model of the support contact block inside BaseConfigResponse, with a mobile number, a sales
 * call number and a URL, each left null when its key is missing.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BaseConfigResponseSupport extends ToStringClass {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("callSale")
    private String callSale;
    @SerializedName("url")
    private String url;

    public String getCallSale() {
        return callSale;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUrl() {
        return url;
    }
}
