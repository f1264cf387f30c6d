/*
 * Holds the "place" list of BaseFavoritePlace entries; getPlace and setPlace hand over the list
 * reference itself, not a copy.
 */
package ftc.com.findtaxisystem.baseapp.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RecentlyPlaceResponse extends ToStringClass {

    @SerializedName("place")
    private ArrayList<BaseFavoritePlace> place;

    public ArrayList<BaseFavoritePlace> getPlace() {
        return place;
    }

    public void setPlace(ArrayList<BaseFavoritePlace> place) {
        this.place = place;
    }
}
