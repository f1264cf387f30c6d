/*
 * Holds a user profile that Gson builds from the JSON keys named in the @SerializedName
 * annotations, with most values kept as raw strings. Getters turn those strings into typed values
 * on demand. When a value is missing or unparseable they fall back to fixed defaults, so callers
 * never see a parse exception from them. The trial and gender constants give meaning to the
 * packageStatusTrial and gender values, and the is-methods compare against them.
 */
package ftc.com.findtaxisystem.baseapp.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GetProfileResult extends ToStringClass {

    /**
     * Values of packageStatusTrial; a profile whose JSON omits that key keeps the int default 0,
     * which reads as TRIAL_NONE.
     */
    public static final int TRIAL_NONE = 0;
    public static final int TRIAL_STARTING = 1;
    public static final int TRIAL_STARTED = 2;

    /**
     * Numeric codes that arrive as strings in gender; getGender parses them.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("level")
    private String level;

    @SerializedName("gender")
    private String gender;

    @SerializedName("registered")
    private boolean registered;

    @SerializedName("deliveryCost")
    private String deliveryCost;

    @SerializedName("credit")
    private String credit;

    @SerializedName("rideProfit")
    private String rideProfit;

    @SerializedName("point")
    private String point;

    @SerializedName("star")
    private String star;

    @SerializedName("packageStatus")
    private String packageStatus;

    @SerializedName("packageStatusTrial")
    private int packageStatusTrial; // 0 = none / 1 = trial starting / 2 = trial started

    @SerializedName("packageExpire")
    private String packageExpire;

    @SerializedName("packageCost")
    private String packageCost;

    @SerializedName("packageDays")
    private String packageDays;

    @SerializedName("packageTrialDays")
    private String packageTrialDays;

    @SerializedName("favorite")
    private ArrayList<BaseFavoritePlace> favorite;

    /// Getter ///

    public String getCredit() {
        return credit;
    }

    /**
     * Parses credit as a long; a null or non-numeric credit makes parseLong throw, and the catch
     * returns 0.
     */
    public long getCreditByLong() {
        try {
            return Long.parseLong(credit);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same parse as getCreditByLong, then integer division by 10 truncates: "12345" gives 1234 and
     * "9" gives 0; unparseable input gives 0.
     */
    public long getCreditTomanByLong() {
        try {
            return Long.parseLong(credit) / 10;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDeliveryCost() {
        // Only null falls back to "200"; an empty string is returned unchanged.
        if (deliveryCost == null)
            return "200";

        return deliveryCost;
    }

    public String getEmail() {
        return email;
    }

    public String getFamily() {
        return family;
    }

    public ArrayList<BaseFavoritePlace> getFavorite() {
        return favorite;
    }

    /**
     * Any value Integer.parseInt rejects, including null, empty or "2.0", reports GENDER_MALE, so
     * a missing gender and a male one look the same to callers.
     */
    public int getGender() {
        try {
            return Integer.parseInt(gender);
        } catch (Exception e) {

            return GENDER_MALE;
        }
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPackageCost() {
        return packageCost;
    }

    public String getPackageDays() {
        return packageDays;
    }

    public String getPackageExpire() {
        return packageExpire;
    }

    public String getPackageTrialDays() {
        try {
            // A null or empty value falls back to "10"; any other string, numeric or not, is
            // returned as is.
            if (packageTrialDays == null || packageTrialDays.isEmpty())
                return "10";
            else
                return packageTrialDays;
        } catch (Exception e) {
            return "10";
        }
    }


    public String getPoint() {
        return point;
    }

    public String getRideProfit() {
        return rideProfit;
    }

    public String getStar() {
        return star;
    }

    /// Has Function ///

    public boolean isFeMale() {
        // Parses gender and compares it with GENDER_FEMALE; when parsing fails, the string
        // fallback cannot equal "2", so a null or non-numeric gender gives false.
        try {
            return Integer.parseInt(gender) == GENDER_FEMALE;
        } catch (Exception e) {
            return String.valueOf(GENDER_FEMALE).equals(gender);
        }
    }

    /**
     * Same scheme as isFeMale against GENDER_MALE; unlike getGender, an unparseable gender gives
     * false here, not male.
     */
    public boolean isMale() {
        try {
            return Integer.parseInt(gender) == GENDER_MALE;
        } catch (Exception e) {
            return String.valueOf(GENDER_MALE).equals(gender);
        }
    }

    /**
     * When packageStatusTrial is 0, 1 or 2, exactly one of the three trial checks is true; any
     * other value makes all three false.
     */
    public boolean isNonePackageStatusTrial() {
        try {
            return packageStatusTrial == TRIAL_NONE;
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isRegistered() {

        // A non-empty name or family counts as registered whatever the registered flag says; the
        // flag decides only when both are null or empty.
        if (name != null && name.length() > 0) {
            return true;
        }

        if (family != null && family.length() > 0) {
            return true;
        }

        return registered;
    }

    public boolean isStartedPackageStatusTrial() {
        try {
            return packageStatusTrial == TRIAL_STARTED;
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isStartingPackageStatusTrial() {
        try {
            return packageStatusTrial == TRIAL_STARTING;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * True only when packageStatus is exactly "1"; a null value throws inside contentEquals, and
     * the catch turns that into false.
     */
    public boolean getPackageStatus() {
        try {
            return this.packageStatus.contentEquals("1");
        } catch (Exception e) {
            return false;
        }
    }
}
