/*
 * Verification response whose "result" holds a VerifySignUpCodeResultResponse, which wraps the
 * user profile and token.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class VerifySignUpCodeResponse extends BaseCodeAuthResponse {

    @SerializedName("result")
    private VerifySignUpCodeResultResponse result;

    public VerifySignUpCodeResultResponse getResult() {
        return result;
    }
}
