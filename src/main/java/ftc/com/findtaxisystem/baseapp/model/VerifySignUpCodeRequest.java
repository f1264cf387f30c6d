package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * mobile and verifyCode are sent together under the "user" key.
 */
public class VerifySignUpCodeRequest extends ToStringClass {

    @JsonKey("user")
    private final VerifySignUpCodeUserRequest user;

    public VerifySignUpCodeRequest(final String mobile,final String verifyCode) {
        user = new  VerifySignUpCodeUserRequest(mobile,verifyCode);
    }

    /**
     * The declared type is GetSignUpCodeUser, so callers need a cast to reach getVerifyCode.
     */
    public GetSignUpCodeUser getUser() {
        return user;
    }
}
