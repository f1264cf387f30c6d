/*
 * Inner object of the trial request, holding the single request string.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class RequestTrialUser extends ToStringClass {

    /**
     * {request: "package"}
     */


    public static final String REQUEST_PACKAGE = "package";


    @SerializedName("request")
    private String request;

    public RequestTrialUser() {
    }

    public RequestTrialUser(String request) {
        this.request = request;
    }

    /**
     * Factory used by RequestTrialRequest.newInstanceTrial; it fixes request to REQUEST_PACKAGE.
     */
    public static RequestTrialUser newInstanceTrial(){

        return new RequestTrialUser(REQUEST_PACKAGE);
    }

}
