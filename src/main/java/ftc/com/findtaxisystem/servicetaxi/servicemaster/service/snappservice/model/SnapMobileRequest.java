/*
 * Holds one phone number for a request body and renders it as JSON with Gson in toString. The
 * nested exclusion strategy keeps only fields that carry a SerializedName annotation. The single
 * field is annotated, so the output is an object with one "cellphone" key.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public class SnapMobileRequest {

    @SerializedName("cellphone")
    private String cellphone;

    public SnapMobileRequest(String cellphone) {
        this.cellphone = cellphone;
    }

    public SnapMobileRequest() {
    }

    public String getCellphone() {
        return cellphone;
    }

    @Override
    public String toString() {
        // If building or running Gson throws, this empty string is what toString returns.
        String json = "";
        try {
            Exclude exclude = new Exclude();
            json = new GsonBuilder()
                    .addSerializationExclusionStrategy(exclude)
                    .addDeserializationExclusionStrategy(exclude)
                    .create()
                    .toJson(this);
        } catch (Exception e) {
            String v = e.getMessage();
        }

        return json;
    }

    // only fields annotated with JsonKey are serialized and de-serialized
    class Exclude implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // A field without SerializedName is skipped and a field with it is kept, whatever the
            // field's Java name is.
            SerializedName ignore = f.getAnnotation(SerializedName.class);
            if (ignore == null)
                return true;
            return false;
        }
    }
}
