/*
 * Response wrapper whose "data" array Gson turns into a list of shop entries; the list is null
 * when the key is absent.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GetShopResponse extends BaseResponseModel {

    @SerializedName("data")
    private ArrayList<GetShopResponseData> data;

    public ArrayList<GetShopResponseData> getData() {
        return data;
    }
}
