/*
 * Builds the confirm-mobile request body from a Context, a code and a mobile number, wrapping each
 * in its own nested object and adding a fixed packageName. All four fields are final and set once
 * in the constructor. toString renders the whole object to JSON with a Gson that skips every field
 * lacking SerializedName, and it returns an empty string if serialization throws.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public class Tap30ConfirmMobileRequest {

    /**
     * Sent as packageName in every request; this class offers no way to change it.
     */
    private static final String PACKAGE_NAME = "taxi.tap30.passenger";

    @SerializedName(value = "confirmation")
    private final Tap30ConfirmMobileConfirmation tap30ConfirmMobileConfirmation;

    @SerializedName(value = "credential")
    private final CheckMobileRequestCredential checkMobileRequestCredential;

    @SerializedName(value = "deviceInfo")
    private final ConfirmMobileDeviceInfo confirmMobileDeviceInfo;

    @SerializedName(value = "packageName")
    private final String packageName;

    /**
     * ConfirmMobileDeviceInfo is built from the context right here, so whatever it takes from the
     * context is fixed at construction and the request needs a usable Context.
     */
    public Tap30ConfirmMobileRequest(Context context, String code, String mobile) {
        this.tap30ConfirmMobileConfirmation = new Tap30ConfirmMobileConfirmation(code);
        this.checkMobileRequestCredential = new CheckMobileRequestCredential(mobile);
        this.confirmMobileDeviceInfo = new ConfirmMobileDeviceInfo(context);
        this.packageName = PACKAGE_NAME;
    }

    public CheckMobileRequestCredential getCheckMobileRequestCredential() {
        return checkMobileRequestCredential;
    }

    public ConfirmMobileDeviceInfo getConfirmMobileDeviceInfo() {
        return confirmMobileDeviceInfo;
    }


    public String getPackageName() {
        return packageName;
    }

    public Tap30ConfirmMobileConfirmation getTap30ConfirmMobileConfirmation() {
        return tap30ConfirmMobileConfirmation;
    }

    @Override
    public String toString() {
        try {
            ExclusionStrategy ex = new Exclude();
            // The same strategy is registered for serialization and deserialization, but only
            // toJson is called here, so the serialization side is the one that takes effect.
            return new GsonBuilder()
                    .addSerializationExclusionStrategy(ex)
                    .addDeserializationExclusionStrategy(ex)
                    .create()
                    .toJson(this);
        } catch (Exception e) {
            e.getMessage();
            // Failure yields an empty string rather than null, so callers should test for empty to
            // detect it.
            return "";
        }
    }

    // Only fields carrying a JSON key annotation are serialized
    class Exclude implements ExclusionStrategy {

        /**
         * Never skips whole classes; all filtering happens per field in shouldSkipField.
         */
        @Override
        public boolean shouldSkipClass(Class<?> f) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            SerializedName serialize = f.getAnnotation(SerializedName.class);
            // Applies to nested objects too, so their fields also need the SerializedName annotation to be
            // included.
            return serialize == null;
        }
    }
}
