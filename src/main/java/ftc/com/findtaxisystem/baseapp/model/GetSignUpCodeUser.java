package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * mobile is fixed at construction. The single-argument constructor leaves hashCode null.
 */
public class GetSignUpCodeUser extends ToStringClass {

    @JsonKey("mobile")
    private final String mobile;


    @JsonKey("hashCode")
    private String hashCode;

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
