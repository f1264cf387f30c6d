package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

public class VerifySignUpCodeResponse extends BaseCodeAuthResponse {

    @JsonKey("result")
    private VerifySignUpCodeResultResponse result;

    public VerifySignUpCodeResultResponse getResult() {
        return result;
    }
}
