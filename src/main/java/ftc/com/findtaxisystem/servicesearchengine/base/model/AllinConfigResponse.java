/*
 * Config response: the base code and message plus the data object read from the JSON data field.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import com.google.gson.annotations.SerializedName;

public class AllinConfigResponse extends BaseResponseModel {
    @SerializedName("data")
    private AllinConfigResponseData data;

    public AllinConfigResponseData getData() {
        return data;
    }
}
