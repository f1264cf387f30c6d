package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchInternationalResponse {

    /**
     * The @SerializedName key is "rows", while the field and getter use the name items.
     */
    @SerializedName("rows")
    private ArrayList<SearchInternational> items;

    public ArrayList<SearchInternational> getItems() {
        return items;
    }
}
