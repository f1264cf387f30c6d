package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * Inherits every profile field and helper, and adds the "token" value.
 */
public class VerifySignUpCodeUserResponse extends GetProfileResult {

    @JsonKey("token")
    private String token;


    public String getToken() {
        return token;
    }
}
