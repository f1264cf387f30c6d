package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

public class Tap30CheckMobile extends ToStringClass {

    /**
     * Only the result string is mapped; it is null if the key is absent.
     */
    @c_2(value = "result")
    private String result;

    public String getResult() {
        return result;
    }
}
