/*
 * When the reply has no "result" key, getResult() returns null, so check it before calling
 * getUrl().
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/getChargeProfileUrl: the status fields and {result: {url}}.
 */
public class GetChargeProfileUrlResponse extends BaseCodeAuthResponse {

    @SerializedName("result")
    private GetChargeProfileUrlResult result;

    public GetChargeProfileUrlResult getResult() {
        return result;
    }
}
