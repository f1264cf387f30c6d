/*
 * Request body carrying only a token under the key token; the no-arg constructor leaves it null,
 * which a default Gson omits from the JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class OtherServiceTokenRequest extends ToStringClass {

    @SerializedName("token")
    private String token;

    public OtherServiceTokenRequest() {

    }

    public OtherServiceTokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
