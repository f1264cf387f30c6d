/*
 * Mobile number plus an optional hashCode, serialized as the user object of sign-up requests.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class GetSignUpCodeUser extends ToStringClass {

    @SerializedName("mobile")
    private final String mobile;


    @SerializedName("hashCode")
    private String hashCode;

    /**
     * Leaves hashCode null, so default Gson output omits that key.
     */
    public GetSignUpCodeUser(String mobile){
        this.mobile = mobile;
    }

    public GetSignUpCodeUser(String mobile,String hashCode){
        this.mobile = mobile;
        this.hashCode = hashCode;
    }

    public String getMobile() {
        return mobile;
    }
}
