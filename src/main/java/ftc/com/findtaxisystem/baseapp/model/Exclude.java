/*
 * Decides which fields Gson writes and reads. Whole classes are never skipped.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

/**
 * Gson exclusion strategy of the models' toString: only fields annotated with @SerializedName
 * are written and read.
 */
public class Exclude implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        // A field is skipped when it has no @SerializedName. A new model field without that
        // annotation never reaches or leaves the JSON.
        return fieldAttributes.getAnnotation(SerializedName.class) == null;
    }
}
