/*
 * Login reply that Gson reads from JSON, carrying the access and refresh tokens, their type and
 * lifetime, and the account's name, email and mobile; only mobile can be changed after parsing.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.GsonBuilder;

import ftc.com.findtaxisystem.baseapp.model.Exclude;

import com.google.gson.annotations.SerializedName;

public class LoginResponseSnapp extends Exclude{

    @SerializedName("access_token")
    private String access_token;
    @SerializedName("email")
    private String email;

    @SerializedName("expires_in")
    private String expires_in;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("refresh_token")
    private String refresh_token;

    @SerializedName("token_type")
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getEmail() {
        return email;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * Lets a caller set the mobile number apart from the value that came in the JSON.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Renders the object as JSON with a Gson that applies an Exclude strategy both ways, so any
     * field that strategy rejects is left out; an exception raised here yields an empty string
     * instead of propagating.
     */
    @Override
    public String toString() {
        try {
            Exclude excludeField = new Exclude();
            return new GsonBuilder().addSerializationExclusionStrategy(excludeField).addDeserializationExclusionStrategy(excludeField).create().toJson(this);
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }
}
