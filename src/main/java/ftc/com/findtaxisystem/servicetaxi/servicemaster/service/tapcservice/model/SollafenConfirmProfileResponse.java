package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Both fields are null until filled, so check data before reading the profile.
 */
public class SollafenConfirmProfileResponse extends ToStringClass {
    @c_2("data")
    private SollafenConfirmData data;
    @c_2("result")
    private String result;

    public SollafenConfirmData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }
}
