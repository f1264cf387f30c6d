/*
 * Holds one leg of an international flight result, as Gson fills it from JSON and as Android moves
 * it between components in a Parcel. Every value, including times, dates, durations and stop
 * counts, is kept as the raw String from the response, and callers parse it themselves. The Parcel
 * constructor and writeToParcel carry the same 21 fields in the same order. Getters expose the
 * values read-only, with no setters.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InternationalFlightResponseDataItemLeg implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel has no
     * field names. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later value into the wrong field.
     */
    protected InternationalFlightResponseDataItemLeg(Parcel in) {
        aircraft = in.readString();
        arrivalAirport = in.readString();
        arrivalAirportName = in.readString();
        arrivalCityName = in.readString();
        arrivalTerminal = in.readString();
        arrivalTime = in.readString();
        carrierCode = in.readString();
        carrierName = in.readString();
        departureAirport = in.readString();
        departureAirportName = in.readString();
        departureCityName = in.readString();
        departureTime = in.readString();
        flightNo = in.readString();
        legDurationMinute = in.readString();
        localArrivalDate = in.readString();
        localDepartureDate = in.readString();
        numStops = in.readString();
        operatorCode = in.readString();
        operatorName = in.readString();
        validatingCarrierCode = in.readString();
        waitTimeBeforeNextLeg = in.readString();
    }

    /**
     * The Android framework calls this to rebuild legs from a Parcel. newArray only allocates an
     * array of the right size filled with nulls.
     */
    public static final Creator<InternationalFlightResponseDataItemLeg> CREATOR = new Creator<InternationalFlightResponseDataItemLeg>() {
        @Override
        public InternationalFlightResponseDataItemLeg createFromParcel(Parcel in) {
            return new InternationalFlightResponseDataItemLeg(in);
        }

        @Override
        public InternationalFlightResponseDataItemLeg[] newArray(int size) {
            return new InternationalFlightResponseDataItemLeg[size];
        }
    };

    /**
     * Each annotation pins the JSON key, so renaming a Java field does not break Gson parsing. A
     * key absent from the response leaves its field null.
     */
    @SerializedName(value = "aircraft")
    private String aircraft;

    @SerializedName(value = "arrivalAirport")
    private String arrivalAirport;

    @SerializedName(value = "arrivalAirportName")
    private String arrivalAirportName;

    @SerializedName(value = "arrivalCityName")
    private String arrivalCityName;

    @SerializedName(value = "arrivalTerminal")
    private String arrivalTerminal;

    @SerializedName(value = "arrivalTime")
    private String arrivalTime;

    @SerializedName(value = "carrierCode")
    private String carrierCode;

    @SerializedName(value = "carrierName")
    private String carrierName;

    @SerializedName(value = "departureAirport")
    private String departureAirport;

    @SerializedName(value = "departureAirportName")
    private String departureAirportName;

    @SerializedName(value = "departureCityName")
    private String departureCityName;

    @SerializedName(value = "departureTime")
    private String departureTime;

    @SerializedName(value = "flightNo")
    private String flightNo;

    /**
     * The duration is kept as text, so any arithmetic needs a parse that can fail on an empty or
     * null value.
     */
    @SerializedName(value = "legDurationMinute")
    private String legDurationMinute;

    @SerializedName(value = "localArrivalDate")
    private String localArrivalDate;

    @SerializedName(value = "localDepartureDate")
    private String localDepartureDate;

    /**
     * The stop count is a String as well, so compare it only after parsing.
     */
    @SerializedName(value = "numStops")
    private String numStops;

    @SerializedName(value = "operatorCode")
    private String operatorCode;

    @SerializedName(value = "operatorName")
    private String operatorName;

    @SerializedName(value = "validatingCarrierCode")
    private String validatingCarrierCode;

    /**
     * Gson fills this like the other fields, and it stays null when the response leaves the key
     * out.
     */
    @SerializedName(value = "waitTimeBeforeNextLeg")
    private String waitTimeBeforeNextLeg;

    /**
     * Gson and other callers can use this no-argument constructor, which leaves every field null
     * until it is filled.
     */
    public InternationalFlightResponseDataItemLeg() {
    }

    public String getAircraft() {
        return aircraft;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getArrivalAirportName() {
        return arrivalAirportName;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureAirportName() {
        return departureAirportName;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getLegDurationMinute() {
        return legDurationMinute;
    }

    public String getLocalArrivalDate() {
        return localArrivalDate;
    }

    public String getLocalDepartureDate() {
        return localDepartureDate;
    }

    public String getNumStops() {
        return numStops;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getValidatingCarrierCode() {
        return validatingCarrierCode;
    }

    public String getWaitTimeBeforeNextLeg() {
        return waitTimeBeforeNextLeg;
    }

    /**
     * Returns 0 because the object holds only Strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract that the Parcel constructor reads back, field for field.
        // A null String is written as null and read back as null.
        dest.writeString(aircraft);
        dest.writeString(arrivalAirport);
        dest.writeString(arrivalAirportName);
        dest.writeString(arrivalCityName);
        dest.writeString(arrivalTerminal);
        dest.writeString(arrivalTime);
        dest.writeString(carrierCode);
        dest.writeString(carrierName);
        dest.writeString(departureAirport);
        dest.writeString(departureAirportName);
        dest.writeString(departureCityName);
        dest.writeString(departureTime);
        dest.writeString(flightNo);
        dest.writeString(legDurationMinute);
        dest.writeString(localArrivalDate);
        dest.writeString(localDepartureDate);
        dest.writeString(numStops);
        dest.writeString(operatorCode);
        dest.writeString(operatorName);
        dest.writeString(validatingCarrierCode);
        dest.writeString(waitTimeBeforeNextLeg);
    }
}
