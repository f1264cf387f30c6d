/*
 * Holds support contact data parsed by Gson: a link and two phone numbers, each read through a
 * getter and null when its key is absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class Support {
    @SerializedName("link")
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

    @SerializedName("phone")
    private String phone ;

    @SerializedName("phonegardeshgari")
    private String phonegardeshgari ;
}
