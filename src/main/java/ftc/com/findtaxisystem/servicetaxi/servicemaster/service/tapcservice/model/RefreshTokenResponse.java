/*
 * Parsed reply to a refresh-token call: a result string and a data node holding a refreshToken
 * string. Either level is null when its key is missing, so check getData() before calling
 * getRefreshToken().
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse extends ToStringClass {

    @SerializedName(value = "data")
    private RefreshTokenData data;
    @SerializedName(value = "result")
    private String result;

    public RefreshTokenData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public static class RefreshTokenData extends ToStringClass {
        @SerializedName(value = "refreshToken")
        private String refreshToken;

        public String getRefreshToken() {
            return refreshToken;
        }
    }

}
