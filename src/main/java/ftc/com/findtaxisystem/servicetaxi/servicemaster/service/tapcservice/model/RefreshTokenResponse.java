package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

public class RefreshTokenResponse extends ToStringClass {

    @c_2(value = "data")
    private RefreshTokenData data;
    @c_2(value = "result")
    private String result;

    public RefreshTokenData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    /**
     * getData() can be null when the payload lacks "data"; check it before calling
     * getRefreshToken().
     */
    public static class RefreshTokenData extends ToStringClass {
        @c_2(value = "refreshToken")
        private String refreshToken;

        public String getRefreshToken() {
            return refreshToken;
        }
    }

}
