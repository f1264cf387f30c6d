/*
 * Wraps one favourite id in the nested user object the endpoint expects. Both levels are final and
 * set in the constructor.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user/deleteFavoritePlace: {user: {id}}.
 */
public class DeleteFavoriteRequest extends ToStringClass {

    @SerializedName("user")
    private final DeleteFavoriteUser user;

    public DeleteFavoriteRequest(String id) {
        user = new DeleteFavoriteUser(id);
    }

    public DeleteFavoriteUser getUser() {
        return user;
    }

    public static class DeleteFavoriteUser {
        @SerializedName("id")
        private final String id;

        public DeleteFavoriteUser(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
