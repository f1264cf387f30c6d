/*
 * Holds a status code and text read by Gson from a service reply; json has no annotation, so Gson
 * maps it only by its own field name, and setJson fills it by hand.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import com.google.gson.annotations.SerializedName;

public class BaseServiceResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("text")
    private String text;
    private String json;

    public String getJson() {
        return json;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
