/*
 * Builds the trial request body by nesting a RequestTrialUser under "user"; newInstanceTrial fills
 * it with the package request.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class RequestTrialRequest extends ToStringClass {

    /**
     * {user: {request: "package"}}
     */

    @SerializedName("user")
    private RequestTrialUser user;

    /**
     * The no-argument form leaves user null, which default Gson output drops.
     */
    public RequestTrialRequest() {
    }

    public RequestTrialRequest(RequestTrialUser user) {
        this.user = user;
    }


    public static RequestTrialRequest newInstanceTrial(){

        RequestTrialUser user1 = RequestTrialUser.newInstanceTrial();

        return new RequestTrialRequest(user1);
    }
}
