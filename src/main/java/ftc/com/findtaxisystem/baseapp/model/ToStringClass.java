/*
 * Base class whose toString renders the object as Gson JSON, passes it through
 * KeyboardHelper.formatJson, and returns an empty string if anything throws.
 */
package ftc.com.findtaxisystem.baseapp.model;

import app.helpers.KeyboardHelper;

import com.google.gson.GsonBuilder;

public class ToStringClass {


    @Override
    public String toString() {

        try {
            // The same Exclude instance is registered as both the serialization and the
            // deserialization exclusion strategy.
            Exclude exclude = new Exclude();
            String data = new GsonBuilder().addDeserializationExclusionStrategy(exclude).addSerializationExclusionStrategy(exclude).create().toJson(this);
            data = KeyboardHelper.formatJson(data);
            return data;
        } catch (Exception e) {

        }

        return "";
    }
}
