/*
 * Holds the list of favourite places serialized under the "place" key, which
 * AddFavoritePlaceRequest nests under "user".
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddFavoritePlaceUser extends ToStringClass {

    @SerializedName("place")
    private ArrayList<BaseFavoritePlace> place;

    public AddFavoritePlaceUser() {

    }

    public AddFavoritePlaceUser(ArrayList<BaseFavoritePlace> place) {
        // Keeps the caller's list object itself, so later changes to that list show up here.
        this.place = place;
    }

    public ArrayList<BaseFavoritePlace> getPlace() {
        return place;
    }

    public void setPlace(ArrayList<BaseFavoritePlace> place) {
        this.place = place;
    }
}
