/*
 * Response wrapper whose "data" object Gson parses into a single service request configuration
 * rather than a list.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import com.google.gson.annotations.SerializedName;

public class GetSingleServiceForRequest extends BaseResponseModel {

    @SerializedName("data")
    private GetServiceForRequestData requestData;

    public GetServiceForRequestData getRequestData() {
        return requestData;
    }
}
