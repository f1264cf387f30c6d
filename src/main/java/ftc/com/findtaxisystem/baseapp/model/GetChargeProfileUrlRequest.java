/*
 * Wraps the mobile number in a GetSignUpCodeUser, which gives the body the shape {user: {mobile}}.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user/getChargeProfileUrl: {user: {mobile}}.
 */
public class GetChargeProfileUrlRequest extends ToStringClass {

    @SerializedName("user")
    private final GetSignUpCodeUser user;

    public GetChargeProfileUrlRequest(String mobile) {
        // The user object is built once here and is final.
        user = new GetSignUpCodeUser(mobile);
    }

    public GetSignUpCodeUser getUser() {
        return user;
    }
}
