package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import q3.c_2;

/**
 * The province list under "data" is returned as held, not copied.
 */
public class ProvinceResponse extends BaseResponseModel {
    @c_2("data")
    private ArrayList<Province> data;

    public ArrayList<Province> getData() {
        return data;
    }
}
