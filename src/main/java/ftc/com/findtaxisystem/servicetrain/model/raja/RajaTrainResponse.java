/*
 * Gson maps the JSON "data" array onto a list of train items, which getData returns. The list is
 * null if the key is missing.
 */
package ftc.com.findtaxisystem.servicetrain.model.raja;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseResponseModel;

import java.util.ArrayList;

public class RajaTrainResponse extends BaseResponseModel {

    @SerializedName("data")
    private ArrayList<RajaTrainResponseItem> data;

    public ArrayList<RajaTrainResponseItem> getData() {
        return data;
    }
}
