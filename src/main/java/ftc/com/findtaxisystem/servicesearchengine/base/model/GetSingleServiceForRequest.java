package ftc.com.findtaxisystem.servicesearchengine.base.model;

import q3.c_2;

/**
 * Like GetServiceForRequest, but "data" holds a single service entry.
 */
public class GetSingleServiceForRequest extends BaseResponseModel {

    @c_2("data")
    private GetServiceForRequestData requestData;

    public GetServiceForRequestData getRequestData() {
        return requestData;
    }
}
