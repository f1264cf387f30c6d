/*
 * toString variant that serializes with serializeNulls, so null fields appear as JSON null rather
 * than being omitted; any failure yields an empty string.
 */
package ftc.com.findtaxisystem.baseapp.model;

import app.helpers.KeyboardHelper;

import com.google.gson.GsonBuilder;

public class ToStringClassNull {


    @Override
    public String toString() {

        try {
            Exclude exclude = new Exclude();
            String data = new GsonBuilder().serializeNulls().create().toJson(this);
            data = KeyboardHelper.formatJson(data);
            return data;
        } catch (Exception e) {

        }

        return "";
    }
}
