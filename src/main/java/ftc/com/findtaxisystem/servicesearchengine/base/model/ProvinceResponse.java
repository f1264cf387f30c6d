/*
 * Response wrapper whose "data" array Gson parses into the list of provinces, each with its
 * cities.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ProvinceResponse extends BaseResponseModel {
    @SerializedName("data")
    private ArrayList<Province> data;

    public ArrayList<Province> getData() {
        return data;
    }
}
