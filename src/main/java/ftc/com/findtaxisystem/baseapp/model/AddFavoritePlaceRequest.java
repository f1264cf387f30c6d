/*
 * Wraps one or more favourite places in a request body shaped as {"user": {"place": [...]}} by way
 * of an AddFavoritePlaceUser, so a single place and a list serialize the same way.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddFavoritePlaceRequest extends ToStringClass {

    @SerializedName("user")
    private AddFavoritePlaceUser addFavoritePlaceUser;

    public AddFavoritePlaceRequest() {

    }

    public AddFavoritePlaceRequest(BaseFavoritePlace baseFavoritePlace) {

        // A single place goes into a one-element list so the body has the same list form as the
        // list constructor builds.
        ArrayList<BaseFavoritePlace> lists = new ArrayList<>();
        lists.add(baseFavoritePlace);
        addFavoritePlaceUser = new AddFavoritePlaceUser(lists);
    }

    public AddFavoritePlaceRequest(ArrayList<BaseFavoritePlace> lists) {
        addFavoritePlaceUser = new AddFavoritePlaceUser(lists);
    }

    public AddFavoritePlaceUser getAddFavoritePlaceUser() {
        return addFavoritePlaceUser;
    }
}
