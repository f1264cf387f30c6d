/*
 * Middle layer of the verification response, mapping the "user" key to a
 * VerifySignUpCodeUserResponse.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class VerifySignUpCodeResultResponse {

    @SerializedName("user")
    private VerifySignUpCodeUserResponse user;


    public VerifySignUpCodeUserResponse getUser() {
        return user;
    }
}
