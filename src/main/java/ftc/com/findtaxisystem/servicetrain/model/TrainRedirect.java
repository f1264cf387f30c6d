/*
 * Extends the shared redirect data with a train number, name and type, a fullCope flag and a
 * passenger value, each sent under the key in its annotation. The route codes and dates are handed
 * to the base class.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import ftc.com.findtaxisystem.baseapp.model.BaseRedirect;

import com.google.gson.annotations.SerializedName;

public class TrainRedirect extends BaseRedirect {

    @SerializedName("trainNumber")
    private String trainNumber;
    @SerializedName("trainName")
    private String trainName;
    @SerializedName("trainType")
    private String trainType;
    /**
     * A Boolean object, so it stays null rather than false unless a constructor or setFullCope
     * supplies a value.
     */
    @SerializedName("fullCope")
    private Boolean fullCope;
    @SerializedName("passenger")
    private String passenger;

    public TrainRedirect() {
    }

    public TrainRedirect(String orginCode, String desCode, String date, String returnDate) {
        super(orginCode, desCode, date, returnDate);
    }


    /**
     * The parameters put trainType before trainNumber and trainName, unlike the field order.
     * Because they share the String type, swapped arguments still compile but store values in the
     * wrong fields.
     */
    public TrainRedirect(String orginCode, String desCode, String date, String returnDate, String trainType, String trainNumber, String trainName, Boolean fullCope, String passenger) {
        super(orginCode, desCode, date, returnDate);
        this.trainNumber = trainNumber;
        this.trainName = trainName;
        this.fullCope = fullCope;
        this.passenger = passenger;
        this.trainType = trainType;
    }

    public void setFullCope(Boolean fullCope) {
        this.fullCope = fullCope;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }
}
