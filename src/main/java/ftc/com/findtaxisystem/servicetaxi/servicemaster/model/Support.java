package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

public class Support {
    @c_2("link")
    private String link;

    public String getLink() {
        return link;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhonegardeshgari() {
        return phonegardeshgari;
    }

    @c_2("phone")
    private String phone ;

    @c_2("phonegardeshgari")
    private String phonegardeshgari ;
}
