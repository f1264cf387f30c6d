/*
 * There are two ways to build it. The full constructor creates the nested user from seven strings,
 * while the empty one leaves user null until setUser is called.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of user/editProfile: {user: {mobile, name, family, gender, email, sheba, tokenGcm}}.
 */
public class EditProfileRequest extends ToStringClass {

    @SerializedName("user")
    private EditProfileUser user;

    public EditProfileRequest() {
    }

    /**
     * All seven parameters are String, so values passed in the wrong order still compile and are
     * sent under the wrong names.
     */
    public EditProfileRequest(String mobile, String name, String family, String gender, String email, String sheba, String tokenGcm) {
        this.user = new EditProfileUser(mobile, name, family, gender, email, sheba, tokenGcm);
    }

    public EditProfileUser getUser() {
        return user;
    }

    public void setUser(EditProfileUser user) {
        this.user = user;
    }
}
