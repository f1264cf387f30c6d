package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

public class OtherServiceTokenRequest extends ToStringClass {

    @c_2("token")
    private String token;

    /**
     * Leaves token null, and no setter exists to fill it later.
     */
    public OtherServiceTokenRequest() {

    }

    public OtherServiceTokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
