package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * Wraps the "user" object. It does not extend ToStringClass.
 */
public class VerifySignUpCodeResultResponse {

    @JsonKey("user")
    private VerifySignUpCodeUserResponse user;


    public VerifySignUpCodeUserResponse getUser() {
        return user;
    }
}
