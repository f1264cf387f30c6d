/*
 * Represents one saved favourite place: an id, a name, a description, latitude and longitude kept
 * as strings, and a type code. Gson reads and writes it as JSON, Android passes it between
 * components as a Parcelable, and it can be built from a GetFavoritePlaceResult. getTypePlace
 * turns the type code into a localized label. The setters cover every field except placeId.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.R;
import com.google.gson.annotations.SerializedName;

public class BaseFavoritePlace extends ToStringClass implements Parcelable {

    /**
     * Type codes are strings, and getTypePlace matches the same literals.
     */
    public static final String TYPE_HOME = "1";
    public static final String TYPE_WORK = "2";
    public static final String TYPE_PUBLIC = "3";

    @SerializedName("placeId")
    private String placeId;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("type")
    private String type;


    public BaseFavoritePlace() {

    }

    /**
     * Leaves placeId null, so this form builds a place that has no id yet.
     */
    public BaseFavoritePlace(String name, String desc, String lat, String lng, String type) {
        this.name = name;
        this.desc = desc;
        this.lat = lat;
        this.lng = lng;
        this.type = type;
    }

    /**
     * Copies name, description, coordinates and placeId from a fetched place.
     */
    public BaseFavoritePlace(GetFavoritePlaceResult baseFavoritePlace) {
        this.name = baseFavoritePlace.getName();
        this.desc = baseFavoritePlace.getDesc();
        this.lat = baseFavoritePlace.getLat();
        this.lng = baseFavoritePlace.getLng();
        // The type is not copied, and an empty string makes getTypePlace fall through to the
        // public label.
        this.type = "";
        this.placeId = baseFavoritePlace.getPlaceId();
    }

    /**
     * Reads in the same order writeToParcel writes: placeId, name, desc, lat, lng, type.
     */
    protected BaseFavoritePlace(Parcel in) {
        placeId = in.readString();
        name = in.readString();
        desc = in.readString();
        lat = in.readString();
        lng = in.readString();
        type = in.readString();
    }

    public static final Creator<BaseFavoritePlace> CREATOR = new Creator<BaseFavoritePlace>() {
        @Override
        public BaseFavoritePlace createFromParcel(Parcel in) {
            return new BaseFavoritePlace(in);
        }

        @Override
        public BaseFavoritePlace[] newArray(int size) {
            return new BaseFavoritePlace[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getType() {
        return type;
    }

    /**
     * Maps "2" to the work label and "1" to the home label. Anything else, including "" and "3",
     * gets the public label. The type must not be null, because contentEquals is called on it.
     */
    public String getTypePlace(Context context) {
        String resultTypePlace;
        if (type.contentEquals("2")) {
            resultTypePlace = context.getString(R.string.FragmentTreeListActivity_FavoritePlace_Work);
        } else if (type.contentEquals("1")) {
            resultTypePlace = context.getString(R.string.FragmentTreeListActivity_FavoritePlace_Home);
        } else {
            resultTypePlace = context.getString(R.string.FragmentTreeListActivity_FavoritePlace_Public);
        }
        return resultTypePlace;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes placeId first, and the Parcel constructor relies on this order.
        dest.writeString(placeId);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(type);
    }
}
