/*
 * A mutable Gson bean that is filled by its setters before it is serialized. Gson reads and writes
 * the fields under "code" and "text", and with Gson's defaults any field still null is left out of
 * the JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * The reason sent with a Tap30 cancellation, as a code with its text (the shape of
 * CancelReasonsResponseDataReasons). Both stay null until set, so an empty reason is sent.
 */
public class Tap30CancellationReason extends ToStringClass {

    @SerializedName("code")
    private String code;

    @SerializedName("text")
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }
}
