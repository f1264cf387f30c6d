/*
 * Request body that wraps a GetSignUpCodeUser under the "user" key; the two constructors differ
 * only in whether hashCode is set, and default Gson output drops an unset one.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class GetSignUpCodeRequest extends ToStringClass {

    @SerializedName("user")
    private final GetSignUpCodeUser user;

    public GetSignUpCodeRequest(String mobile) {
        user = new GetSignUpCodeUser(mobile);
    }

    public GetSignUpCodeRequest(String mobile, String hashCode) {
        user = new GetSignUpCodeUser(mobile,hashCode);
    }

    public GetSignUpCodeUser getUser() {
        return user;
    }
}
