/*
 * Wraps a phone number in a credential object whose role is fixed and renders the result as JSON
 * through toString. toString builds a Gson instance whose exclusion strategy drops every field
 * that lacks SerializedName, so the credential is emitted under the credential key.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public class CheckMobileRequest {

    @SerializedName("credential")
    private final CheckMobileRequestCredential checkMobileRequestCredentiall;


    public CheckMobileRequest(String phoneNumber) {
        checkMobileRequestCredentiall = new CheckMobileRequestCredential(phoneNumber);
    }

    public CheckMobileRequestCredential getCheckMobileRequestCredentiall() {
        return checkMobileRequestCredentiall;
    }

    @Override
    public String toString() {
        try {
            Exclude exclusionStrategy = new Exclude();
            Gson gson = new GsonBuilder()
                    .addSerializationExclusionStrategy(exclusionStrategy)
                    .addDeserializationExclusionStrategy(exclusionStrategy)
                    .create();
            // Any exception during serialization falls through to return an empty string instead
            // of propagating.
            return gson.toJson(this);

        } catch (Exception e) {
            e.getMessage();
        }
        return "";
    }

    // Serializes only fields annotated with JsonKey.
    class Exclude implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // A field is skipped exactly when it has no SerializedName annotation, and classes are
            // never skipped.
            return field.getAnnotation(SerializedName.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }


}
