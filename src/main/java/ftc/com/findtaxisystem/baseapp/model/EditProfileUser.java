/*
 * Holds the "user" object sent to user/editProfile: seven string fields, each written under its
 * own @SerializedName key. A caller either passes all seven to the full constructor or starts from
 * the empty one and sets only what it needs. Fields without a setter call stay null.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "user" object of user/editProfile. Keys follow GetProfileResult; tokenGcm is the push token.
 */
public class EditProfileUser extends ToStringClass {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    @SerializedName("family")
    private String family;
    @SerializedName("gender")
    private String gender;
    @SerializedName("email")
    private String email;
    @SerializedName("sheba")
    private String sheba;
    @SerializedName("tokenGcm")
    private String tokenGcm;

    /**
     * Used with the setters to fill fields one at a time.
     */
    public EditProfileUser() {
    }

    /**
     * All seven parameters are Strings in the order mobile, name, family, gender, email, sheba,
     * tokenGcm. A swapped pair still compiles and sends the values under the wrong keys.
     */
    public EditProfileUser(String mobile, String name, String family, String gender, String email, String sheba, String tokenGcm) {
        this.mobile = mobile;
        this.name = name;
        this.family = family;
        this.gender = gender;
        this.email = email;
        this.sheba = sheba;
        this.tokenGcm = tokenGcm;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSheba(String sheba) {
        this.sheba = sheba;
    }

    public void setTokenGcm(String tokenGcm) {
        this.tokenGcm = tokenGcm;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getSheba() {
        return sheba;
    }

    public String getTokenGcm() {
        return tokenGcm;
    }
}
