package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

/**
 * Support contact details. mobile, callSale and url are plain strings, and no format is enforced
 * here.
 */
public class BaseConfigResponseSupport extends ToStringClass {

    @c_2("mobile")
    private String mobile;
    @c_2("callSale")
    private String callSale;
    @c_2("url")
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
