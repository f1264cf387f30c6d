/*
 * Gson model of one wagon offer in a train search reply, listed under
 * MasterTrainSmtDepartureWagons. Every field is a String, including prices, counts, dates and
 * yes/no flags, so a caller must parse the text before doing arithmetic or comparisons. The class
 * has only getters: Gson fills the private fields by reflection, and a key missing from the JSON
 * leaves its field null.
 */
package ftc.com.findtaxisystem.servicetrain.model.smk;

import com.google.gson.annotations.SerializedName;

public class MasterTrainSmtWagons {

    @SerializedName("AirConditioning")
    private String AirConditioning;

    /**
     * Key spellings such as "AvaliableSellCount" and "CapicityLow" must stay exactly as written,
     * because Gson maps a field only when the annotation matches the JSON key character for
     * character.
     */
    @SerializedName("AvaliableSellCount")
    private String AvaliableSellCount;
    @SerializedName("AxleCode")
    private String AxleCode;
    @SerializedName("CapicityLow")
    private String CapicityLow;
    @SerializedName("CircularNumberSerial")
    private String CircularNumberSerial;
    @SerializedName("CircularPeriod")
    private String CircularPeriod;
    @SerializedName("CompartmentCapicity")
    private String CompartmentCapicity;
    @SerializedName("CompartmentCapicityLow")
    private String CompartmentCapicityLow;
    /**
     * Cost and FullPrice are separate keys, both kept as text; nothing in this class relates one
     * to the other.
     */
    @SerializedName("Cost")
    private String Cost;
    @SerializedName("Counting")
    private String Counting;
    @SerializedName("CountingAll")
    private String CountingAll;
    /**
     * This key is lower-case "degree", unlike its neighbours; changing its case would leave the
     * field null.
     */
    @SerializedName("degree")
    private String degree;
    @SerializedName("ExitDate")
    private String ExitDate;
    @SerializedName("ExitTime")
    private String ExitTime;
    /**
     * Each end of the trip arrives as two separate keys, a code key and a plain key, and both are
     * kept as strings.
     */
    @SerializedName("FromCode")
    private String FromCode;
    @SerializedName("From")
    private String From;
    @SerializedName("FullPrice")
    private String FullPrice;
    @SerializedName("HasFadakHotel")
    private String HasFadakHotel;
    /**
     * Flags such as IsCharterCompartment, IsCompartment, IsSuburban, IsTourism and IsValid stay
     * strings, so a caller tests them by string comparison rather than as booleans.
     */
    @SerializedName("IsCharterCompartment")
    private String IsCharterCompartment;
    @SerializedName("IsCompartment")
    private String IsCompartment;
    @SerializedName("IsSuburban")
    private String IsSuburban;
    @SerializedName("IsTourism")
    private String IsTourism;
    @SerializedName("IsValid")
    private String IsValid;
    @SerializedName("Media")
    private String Media;
    @SerializedName("MoveDate")
    private String MoveDate;
    @SerializedName("Owner")
    private String Owner;
    @SerializedName("OwnerName")
    private String OwnerName;
    @SerializedName("Ownerlogo")
    private String Ownerlogo;
    @SerializedName("PassengerCount")
    private String PassengerCount;
    @SerializedName("PathCode")
    private String PathCode;
    @SerializedName("RateCode")
    private String RateCode;
    @SerializedName("RationCode")
    private String RationCode;
    @SerializedName("Remain")
    private String Remain;
    @SerializedName("RemainTime")
    private String RemainTime;
    @SerializedName("RetStatus")
    private String RetStatus;
    /**
     * "soldcounting" and "SoldCount" are different JSON keys and fill two independent fields, read
     * through getSoldcounting and getSoldCount.
     */
    @SerializedName("soldcounting")
    private String soldcounting;
    @SerializedName("SoldCount")
    private String SoldCount;
    @SerializedName("TimeOfArrival")
    private String TimeOfArrival;
    @SerializedName("Timeout")
    private String Timeout;
    @SerializedName("ToCode")
    private String ToCode;
    @SerializedName("To")
    private String To;
    @SerializedName("TrainNumber")
    private String TrainNumber;
    @SerializedName("TrainRail")
    private String TrainRail;
    @SerializedName("UniqueId")
    private String UniqueId;
    @SerializedName("UserRationCode")
    private String UserRationCode;
    @SerializedName("WagonName")
    private String WagonName;
    @SerializedName("WagonType")
    private String WagonType;

    /**
     * Each getter returns its field unchanged, so it yields null when the reply lacked that key.
     */
    public String getAirConditioning() {
        return AirConditioning;
    }

    public String getAvaliableSellCount() {
        return AvaliableSellCount;
    }

    public String getAxleCode() {
        return AxleCode;
    }

    public String getCapicityLow() {
        return CapicityLow;
    }

    public String getCircularNumberSerial() {
        return CircularNumberSerial;
    }

    public String getCircularPeriod() {
        return CircularPeriod;
    }

    public String getCompartmentCapicity() {
        return CompartmentCapicity;
    }

    public String getCompartmentCapicityLow() {
        return CompartmentCapicityLow;
    }

    public String getCost() {
        return Cost;
    }

    public String getCounting() {
        return Counting;
    }

    public String getCountingAll() {
        return CountingAll;
    }

    public String getDegree() {
        return degree;
    }

    public String getExitDate() {
        return ExitDate;
    }

    public String getExitTime() {
        return ExitTime;
    }

    public String getFrom() {
        return From;
    }

    public String getFromCode() {
        return FromCode;
    }

    public String getFullPrice() {
        return FullPrice;
    }

    public String getHasFadakHotel() {
        return HasFadakHotel;
    }

    public String getIsCharterCompartment() {
        return IsCharterCompartment;
    }

    public String getIsCompartment() {
        return IsCompartment;
    }

    public String getIsSuburban() {
        return IsSuburban;
    }

    public String getIsTourism() {
        return IsTourism;
    }

    public String getIsValid() {
        return IsValid;
    }

    public String getMedia() {
        return Media;
    }

    public String getMoveDate() {
        return MoveDate;
    }

    public String getOwner() {
        return Owner;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public String getOwnerlogo() {
        return Ownerlogo;
    }

    public String getPassengerCount() {
        return PassengerCount;
    }

    public String getPathCode() {
        return PathCode;
    }

    public String getRateCode() {
        return RateCode;
    }

    public String getRationCode() {
        return RationCode;
    }

    public String getRemain() {
        return Remain;
    }

    public String getRemainTime() {
        return RemainTime;
    }

    public String getRetStatus() {
        return RetStatus;
    }

    /**
     * getSoldCount and getSoldcounting return different fields despite their similar names; choose
     * by the JSON key you need.
     */
    public String getSoldCount() {
        return SoldCount;
    }

    public String getSoldcounting() {
        return soldcounting;
    }

    public String getTimeOfArrival() {
        return TimeOfArrival;
    }

    public String getTimeout() {
        return Timeout;
    }

    public String getTo() {
        return To;
    }

    public String getToCode() {
        return ToCode;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public String getTrainRail() {
        return TrainRail;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public String getUserRationCode() {
        return UserRationCode;
    }

    public String getWagonName() {
        return WagonName;
    }

    public String getWagonType() {
        return WagonType;
    }
}
