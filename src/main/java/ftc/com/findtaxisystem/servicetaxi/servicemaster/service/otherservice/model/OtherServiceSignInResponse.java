package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import q3.c_2;

public class OtherServiceSignInResponse {
    /**
     * Boxed Integer, so it is null when absent. Unboxing it unchecked can throw.
     */
    @c_2("status")
    private Integer status;

    @c_2("text")
    private String text;

    @c_2("token")
    private String token;

    public Integer getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getToken() {
        return token;
    }
}
