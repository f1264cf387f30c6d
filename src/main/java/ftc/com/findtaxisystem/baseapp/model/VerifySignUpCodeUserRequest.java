/*
 * Adds verifyCode to the inherited mobile field; the single-argument parent constructor leaves
 * hashCode null, so default Gson output omits it.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class VerifySignUpCodeUserRequest extends GetSignUpCodeUser {

    @SerializedName("verifyCode")
    private final String verifyCode;


    public VerifySignUpCodeUserRequest(final String mobile, final String verifyCode) {
        super(mobile);
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

}
