/*
 * Gson writes this request body under the keys service, username and password. The three-argument
 * constructor fills all the fields at once and the getters only read them back, so nothing in the
 * class changes a request after it is built.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Body of reserve/sign_in: the service's English name, the user name (a mobile number for code
 * sign-in) and the password or code. An empty password asks the service to send a code.
 */
public class OtherServiceSignInRequest extends ToStringClass {

    @SerializedName("service")
    private String service;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    /**
     * Leaves all three fields null until Gson fills them while reading such a body.
     */
    public OtherServiceSignInRequest() {
    }

    public OtherServiceSignInRequest(String service, String username, String password) {
        this.service = service;
        this.username = username;
        this.password = password;
    }

    public String getService() {
        return service;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
