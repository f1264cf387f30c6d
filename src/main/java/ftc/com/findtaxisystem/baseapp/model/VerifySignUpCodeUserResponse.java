/*
 * Profile result plus a token string, so the verified user's profile fields and token arrive in
 * one object.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class VerifySignUpCodeUserResponse extends GetProfileResult {

    @SerializedName("token")
    private String token;


    public String getToken() {
        return token;
    }
}
