/*
 * Account profile that Gson reads from JSON and that passes between Android components as a
 * Parcelable; it has no setters, so its fields are only read after creation. The parcel
 * constructor and writeToParcel must list the fields in the same order and with the same types.
 * The two Boolean fields use a three-value byte code so that null survives the round trip.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnapDataProfile implements Parcelable {
    @SerializedName("email")
    private String email;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("phone")
    private String phone;
    @SerializedName("cellphone")
    private String cellphone;
    @SerializedName("photo_url")
    private String photo_url;
    @SerializedName("referral_code")
    private String referral_code;
    @SerializedName("locale")
    private String locale;
    @SerializedName("registration_source")
    private int registration_source;
    @SerializedName("adjust_fingerprint")
    private String adjust_fingerprint;
    @SerializedName("acquisition_chanel")
    private String acquisition_chanel;
    /**
     * Gson fills this only from a key spelled exactly comapny_id.
     */
    @SerializedName("comapny_id")
    private long comapny_id;
    @SerializedName("total_duration")
    private long total_duration;
    @SerializedName("total_distance")
    private long total_distance;
    @SerializedName("credit")
    private long credit;
    /**
     * Boxed Boolean, so it is null when the key is absent from the JSON, unlike a primitive, which
     * would default to false.
     */
    @SerializedName("has_message")
    private Boolean has_message;
    @SerializedName("need_fingerprint")
    private Boolean need_fingerprint;
    @SerializedName("email_verified")
    private int email_verified;

    /**
     * Reads seven strings, an int, two strings, four longs, two coded bytes and an int, matching
     * writeToParcel step for step; reading a long where an int was written would misalign every
     * field after it.
     */
    protected SnapDataProfile(Parcel in) {
        email = in.readString();
        fullname = in.readString();
        phone = in.readString();
        cellphone = in.readString();
        photo_url = in.readString();
        referral_code = in.readString();
        locale = in.readString();
        registration_source = in.readInt();
        adjust_fingerprint = in.readString();
        acquisition_chanel = in.readString();
        comapny_id = in.readLong();
        total_duration = in.readLong();
        total_distance = in.readLong();
        credit = in.readLong();
        // Byte 0 means null, 1 means true and any other value false; a stored false, for example,
        // is written as 2 and read back as 2 == 1, which is false.
        byte tmpHas_message = in.readByte();
        has_message = tmpHas_message == 0 ? null : tmpHas_message == 1;
        byte tmpNeed_fingerprint = in.readByte();
        need_fingerprint = tmpNeed_fingerprint == 0 ? null : tmpNeed_fingerprint == 1;
        email_verified = in.readInt();
    }

    /**
     * Gives Gson a no-argument constructor to create instances before it fills fields from JSON.
     */
    public SnapDataProfile() {
    }

    /**
     * Android uses createFromParcel to rebuild a profile from a parcel and newArray to allocate
     * arrays of them.
     */
    public static final Creator<SnapDataProfile> CREATOR = new Creator<SnapDataProfile>() {
        @Override
        public SnapDataProfile createFromParcel(Parcel in) {
            return new SnapDataProfile(in);
        }

        @Override
        public SnapDataProfile[] newArray(int size) {
            return new SnapDataProfile[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAcquisition_chanel() {
        return acquisition_chanel;
    }

    public String getAdjust_fingerprint() {
        return adjust_fingerprint;
    }

    public String getCellphone() {
        return cellphone;
    }

    public long getComapny_id() {
        return comapny_id;
    }

    public long getCredit() {
        return credit;
    }

    public String getEmail() {
        return email;
    }

    public int getEmail_verified() {
        return email_verified;
    }

    public String getFullname() {
        return fullname;
    }

    public Boolean getHas_message() {
        return has_message;
    }

    public String getLocale() {
        return locale;
    }

    public Boolean getNeed_fingerprint() {
        return need_fingerprint;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public int getRegistration_source() {
        return registration_source;
    }

    public long getTotal_distance() {
        return total_distance;
    }

    public long getTotal_duration() {
        return total_duration;
    }

    /**
     * Writes in the same order the parcel constructor reads, so a new field must be added at the
     * same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(fullname);
        dest.writeString(phone);
        dest.writeString(cellphone);
        dest.writeString(photo_url);
        dest.writeString(referral_code);
        dest.writeString(locale);
        dest.writeInt(registration_source);
        dest.writeString(adjust_fingerprint);
        dest.writeString(acquisition_chanel);
        dest.writeLong(comapny_id);
        dest.writeLong(total_duration);
        dest.writeLong(total_distance);
        dest.writeLong(credit);
        // Encodes each Boolean as 0 for null, 1 for true and 2 for false, so one byte keeps all
        // three states.
        dest.writeByte((byte) (has_message == null ? 0 : has_message ? 1 : 2));
        dest.writeByte((byte) (need_fingerprint == null ? 0 : need_fingerprint ? 1 : 2));
        dest.writeInt(email_verified);
    }
}
