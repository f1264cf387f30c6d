package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Read-only profile with getters only. A missing value reads as null for the strings and false for
 * the flags. Because the flags are primitives, an absent flag cannot be told apart from false.
 */
public class SollafenConfirmDataUserProfile extends ToStringClass {
    @c_2("birthDate")
    private String birthDate;
    @c_2("deleted")
    private boolean deleted;
    @c_2("deletedAt")
    private String deletedAt;
    @c_2("email")
    private String email;
    @c_2("emailVerified")
    private boolean emailVerified;
    @c_2("firstName")
    private String firstName;
    @c_2("hearingImpaired")
    private boolean hearingImpaired;
    @c_2("inWheelchair")
    private boolean inWheelchair;
    @c_2("lastName")
    private String lastName;
    @c_2("phoneNumber")
    private String phoneNumber;
    @c_2("pictureUrl")
    private String pictureUrl;
    @c_2("secondaryPhoneNumber")
    private String secondaryPhoneNumber;
    @c_2("ssn")
    private String ssn;
    @c_2("ssnVerificationStatus")
    private String ssnVerificationStatus;

    /**
     * The value is returned as stored, with no parsing or format check.
     */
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
