/*
 * Gson wrapper for a place-search response: the JSON array under "rows" becomes the list of
 * SearchInternational items, which is null if the key is absent.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchInternationalResponse {

    @SerializedName("rows")
    private ArrayList<SearchInternational> items;

    public ArrayList<SearchInternational> getItems() {
        return items;
    }
}
