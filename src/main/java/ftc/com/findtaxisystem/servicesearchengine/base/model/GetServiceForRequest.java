package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import q3.c_2;

/**
 * The list under "data" is returned as held, not copied.
 */
public class GetServiceForRequest extends BaseResponseModel {
    @c_2("data")
    private ArrayList<GetServiceForRequestData> data;

    public ArrayList<GetServiceForRequestData> getData() {
        return data;
    }
}
