/*
 * Collects what a train booking needs into one mutable object that callers fill through setters:
 * contact details, a passenger count, the chosen train and wagon, stations, dates and the list of
 * passengers. Gson maps each field to the key in its annotation. The same fields travel between
 * Android components through the Parcelable methods, which write the passenger list first and the
 * twelve strings after it. The parcel constructor and writeToParcel must keep that order in step.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ReservationTrainRequest extends ToStringClass implements Parcelable {

    public static final Creator<ReservationTrainRequest> CREATOR = new Creator<ReservationTrainRequest>() {
        @Override
        public ReservationTrainRequest createFromParcel(Parcel in) {
            return new ReservationTrainRequest(in);
        }

        @Override
        public ReservationTrainRequest[] newArray(int size) {
            return new ReservationTrainRequest[size];
        }
    };

    @SerializedName("cellphoneNumber")
    private String cellphoneNumber;
    @SerializedName("email")
    private String email;
    /**
     * Held as a string and set on its own; nothing in this class keeps it equal to the size of
     * passengers.
     */
    @SerializedName("passengersCount")
    private String passengersCount;

    @SerializedName("TrainNumber")
    private String TrainNumber;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("WagonType")
    private String WagonType;
    /**
     * MoveDate and ShamsiMoveDate are independent strings; neither setter derives one from the
     * other, so callers set both.
     */
    @SerializedName("MoveDate")
    private String MoveDate;
    @SerializedName("ShamsiMoveDate")
    private String ShamsiMoveDate;
    @SerializedName("FromStation")
    private String FromStation;
    @SerializedName("ToStation")
    private String ToStation;
    @SerializedName("CompanyName")
    private String CompanyName;


    /**
     * Each element is parceled through TrainPassengerInfo.CREATOR, so a parcel round trip keeps
     * only the fields that class writes.
     */
    @SerializedName("passengers")
    private ArrayList<TrainPassengerInfo> passengers;

    public ReservationTrainRequest() {
    }


    /**
     * Reads the list first and then the strings in writeToParcel's order; a list written as null
     * comes back as null through createTypedArrayList.
     */
    protected ReservationTrainRequest(Parcel in) {
        passengers = in.createTypedArrayList(TrainPassengerInfo.CREATOR);
        cellphoneNumber = in.readString();
        email = in.readString();
        passengersCount = in.readString();
        TrainNumber = in.readString();
        from = in.readString();
        to = in.readString();
        WagonType = in.readString();
        MoveDate = in.readString();
        ShamsiMoveDate = in.readString();
        FromStation = in.readString();
        ToStation = in.readString();
        CompanyName = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getEmail() {
        return email;
    }

    public String getFrom() {
        return from;
    }

    public String getFromStation() {
        return FromStation;
    }

    public String getMoveDate() {
        return MoveDate;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this request.
     */
    public ArrayList<TrainPassengerInfo> getPassengers() {
        return passengers;
    }

    public String getPassengersCount() {
        return passengersCount;
    }

    public String getShamsiMoveDate() {
        return ShamsiMoveDate;
    }

    public String getTo() {
        return to;
    }

    public String getToStation() {
        return ToStation;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public String getWagonType() {
        return WagonType;
    }

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromStation(String fromStation) {
        FromStation = fromStation;
    }

    public void setMoveDate(String moveDate) {
        MoveDate = moveDate;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setPassengers(ArrayList<TrainPassengerInfo> passengers) {
        this.passengers = passengers;
    }

    public void setPassengersCount(String passengersCount) {
        this.passengersCount = passengersCount;
    }

    public void setShamsiMoveDate(String shamsiMoveDate) {
        ShamsiMoveDate = shamsiMoveDate;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToStation(String toStation) {
        ToStation = toStation;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public void setWagonType(String wagonType) {
        WagonType = wagonType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the list before the strings matches the parcel constructor; a new field must be
        // added at the same position in both methods.
        dest.writeTypedList(passengers);
        dest.writeString(cellphoneNumber);
        dest.writeString(email);
        dest.writeString(passengersCount);
        dest.writeString(TrainNumber);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(WagonType);
        dest.writeString(MoveDate);
        dest.writeString(ShamsiMoveDate);
        dest.writeString(FromStation);
        dest.writeString(ToStation);
        dest.writeString(CompanyName);
    }


}
