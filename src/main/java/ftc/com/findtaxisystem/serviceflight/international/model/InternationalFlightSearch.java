/*
 * Holds one entry of an international place list, read from JSON by Gson and passed between
 * components as a Parcelable. Entries default to TYPE_PLACE. newInstanceHeader builds a
 * TYPE_HEADER row with the group name as both text and parent and an empty yata, so a list can
 * show it above the places that share that parent. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the international place list: a city or airport (type 1) with its IATA code and the
 * group (parent city or country) it belongs to, or a group header (type 0).
 */
public class InternationalFlightSearch implements Parcelable {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PLACE = 1;

    @SerializedName("text")
    private String text;
    @SerializedName("yata")
    private String yata;
    @SerializedName("parent")
    private String parent;
    /**
     * The default keeps a JSON entry without a type key as a place. Gson keeps field initializers
     * when it builds the object through a no-argument constructor, which this class has.
     */
    @SerializedName("type")
    private int type = TYPE_PLACE;

    public InternationalFlightSearch() {
    }

    public static InternationalFlightSearch newInstanceHeader(String parent) {
        InternationalFlightSearch header = new InternationalFlightSearch();
        header.text = parent;
        header.parent = parent;
        header.yata = "";
        header.type = TYPE_HEADER;
        return header;
    }

    protected InternationalFlightSearch(Parcel in) {
        text = in.readString();
        yata = in.readString();
        parent = in.readString();
        type = in.readInt();
    }

    public String getText() {
        return text;
    }

    public String getYata() {
        return yata;
    }

    public String getParent() {
        return parent;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(yata);
        dest.writeString(parent);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InternationalFlightSearch> CREATOR = new Creator<InternationalFlightSearch>() {
        @Override
        public InternationalFlightSearch createFromParcel(Parcel in) {
            return new InternationalFlightSearch(in);
        }

        @Override
        public InternationalFlightSearch[] newArray(int size) {
            return new InternationalFlightSearch[size];
        }
    };
}
