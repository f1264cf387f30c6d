/*
 * ChargeApi.postForProfile parses replies into this class and stores getResult() in
 * UserProfileStore when the status is 200.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/getProfile and user/buyWallet: the status fields and the profile as "result".
 */
public class GetProfileResponse extends BaseCodeAuthResponse {

    @SerializedName("result")
    private GetProfileResult result;

    public GetProfileResult getResult() {
        return result;
    }
}
