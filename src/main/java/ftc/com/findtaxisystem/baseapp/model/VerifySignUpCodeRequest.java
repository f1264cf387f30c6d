/*
 * Verification request body holding a VerifySignUpCodeUserRequest, with mobile and verifyCode,
 * under "user". getUser is typed as the parent GetSignUpCodeUser, so callers cast to read
 * verifyCode.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class VerifySignUpCodeRequest extends ToStringClass {

    @SerializedName("user")
    private final VerifySignUpCodeUserRequest user;

    public VerifySignUpCodeRequest(final String mobile,final String verifyCode) {
        user = new  VerifySignUpCodeUserRequest(mobile,verifyCode);
    }

    public GetSignUpCodeUser getUser() {
        return user;
    }
}
