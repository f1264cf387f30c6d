package ftc.com.findtaxisystem.data.profile;

import android.content.Context;

import app.storage.UserProfileStore;

/**
 * UserProfileStore (the signed-in user's profile, token and recent places) under the name the
 * service screens use.
 */
public class ProfileRepository extends UserProfileStore {

    public ProfileRepository(Context context) {
        super(context);
    }
}
