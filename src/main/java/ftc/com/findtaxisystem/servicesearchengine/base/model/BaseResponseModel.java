/*
 * Common response envelope holding a status code and message from the JSON code and msg keys. Both
 * are kept as strings and parcelled in that order, and subclasses add their own data fields.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel extends ToStringClass implements Parcelable {
    public static final Creator<BaseResponseModel> CREATOR = new Creator<BaseResponseModel>() {
        @Override
        public BaseResponseModel createFromParcel(Parcel source) {
            return new BaseResponseModel(source);
        }

        @Override
        public BaseResponseModel[] newArray(int size) {
            return new BaseResponseModel[size];
        }
    };
    @SerializedName("code")
    private String code;

    @SerializedName("msg")
    private String msg;

    public BaseResponseModel() {
    }

    /**
     * Must read code and then msg, matching writeToParcel.
     */
    protected BaseResponseModel(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses the stored string on every call. A null, blank or non-numeric code returns 0, and so
     * does "200 " with its trailing space, while "200" gives 200.
     */
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }


    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
    }
}
