/*
 * Holds a user profile read from a JSON response, with Gson filling each private field from the
 * key named in its @SerializedName annotation. The class has getters but no setters or constructor
 * arguments, so in the shown code its values come only from deserialization. It extends
 * ToStringClass for its string form.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollafenConfirmDataUserProfile extends ToStringClass {
    /**
     * A key that is absent from the JSON leaves its field at the Java default: null for the String
     * fields and false for the boolean ones.
     */
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("deleted")
    private boolean deleted;
    @SerializedName("deletedAt")
    private String deletedAt;
    @SerializedName("email")
    private String email;
    @SerializedName("emailVerified")
    private boolean emailVerified;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("hearingImpaired")
    private boolean hearingImpaired;
    @SerializedName("inWheelchair")
    private boolean inWheelchair;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("pictureUrl")
    private String pictureUrl;
    @SerializedName("secondaryPhoneNumber")
    private String secondaryPhoneNumber;
    @SerializedName("ssn")
    private String ssn;
    @SerializedName("ssnVerificationStatus")
    private String ssnVerificationStatus;

    public String getBirthDate() {
        return birthDate;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getEmail() {
        return email;
    }


    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getSecondaryPhoneNumber() {
        return secondaryPhoneNumber;
    }

    public String getSsn() {
        return ssn;
    }

    public String getSsnVerificationStatus() {
        return ssnVerificationStatus;
    }

    /**
     * Boolean getters use the "is" prefix, so a caller cannot tell a false from the server apart
     * from a key that was missing.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isHearingImpaired() {
        return hearingImpaired;
    }

    public boolean isInWheelchair() {
        return inWheelchair;
    }
}
