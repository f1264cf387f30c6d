package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import q3.c_2;

/**
 * The list under "data" is returned as held, not copied.
 */
public class GetShopResponse extends BaseResponseModel {

    @c_2("data")
    private ArrayList<GetShopResponseData> data;

    public ArrayList<GetShopResponseData> getData() {
        return data;
    }
}
