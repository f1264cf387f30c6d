package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Token and refresh token have setters so they can be replaced in place. user is read-only.
 */
public class SollafenConfirmData extends ToStringClass {

    @c_2("token")
    private String token;

    @c_2("refreshToken")
    private String refreshToken;

    @c_2("user")
    private SollafenConfirmDataUser user;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public SollafenConfirmDataUser getUser() {
        return user;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
