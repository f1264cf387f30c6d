package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

public class OtherServiceRedeemResponse extends ToStringClass{

    @c_2("text")
    private String text;

    /**
     * Boxed, so it is null when absent. Check it before comparing it as an int.
     */
    @c_2("status")
    private Integer status;

    @c_2("newPrice")
    private String newPrice;

    public String getNewPrice() {
        return newPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
