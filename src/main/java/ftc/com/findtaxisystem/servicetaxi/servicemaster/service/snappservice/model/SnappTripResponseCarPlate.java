/*
 * Holds the parts of a car plate as four strings from the trip JSON and passes them between
 * Android components as a Parcelable. The Parcel constructor reads the strings in the order
 * writeToParcel writes them (part_a, character, part_b, iran_id), and the two must stay in step.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseCarPlate implements Parcelable {
    @SerializedName("part_a")
    private String part_a;
    @SerializedName("character")
    private String character;
    @SerializedName("part_b")
    private String part_b;
    @SerializedName("iran_id")
    private String iran_id;

    public SnappTripResponseCarPlate() {
    }

    protected SnappTripResponseCarPlate(Parcel in) {
        part_a = in.readString();
        character = in.readString();
        part_b = in.readString();
        iran_id = in.readString();
    }

    public static final Creator<SnappTripResponseCarPlate> CREATOR = new Creator<SnappTripResponseCarPlate>() {
        @Override
        public SnappTripResponseCarPlate createFromParcel(Parcel in) {
            return new SnappTripResponseCarPlate(in);
        }

        @Override
        public SnappTripResponseCarPlate[] newArray(int size) {
            return new SnappTripResponseCarPlate[size];
        }
    };

    public String getPart_a() {
        return part_a;
    }

    public String getCharacter() {
        return character;
    }

    public String getPart_b() {
        return part_b;
    }

    public String getIran_id() {
        return iran_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are plain strings, so a null part is written and read back as null
        // without special handling.
        dest.writeString(part_a);
        dest.writeString(character);
        dest.writeString(part_b);
        dest.writeString(iran_id);
    }
}
