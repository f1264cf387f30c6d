/*
 * An immutable pair: set once in the constructor and read through the two getters. Gson maps the
 * JSON names "key" and "value".
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One key and its value, both text: a header or parameter of a configured search request, a
 * step of its response path, a delay of the config, or a choice of a spinner.
 */
public class BaseKeyValue extends ToStringClass {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public BaseKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
