/*
 * Builds the search request body that Gson serializes under the SerializedName keys. The
 * constructors fix most settings as constant flags and strings, and those fields are final. Route,
 * start date, paging and record id can still be changed through setters, so one request object can
 * be reused, for example to ask for the next page. fromPersian and toPersian have no
 * SerializedName; Gson still includes non-transient fields under their own field names.
 * Serializable lets the request be passed through Java serialization, such as Bundle extras.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FlightRequest extends ToStringClass implements Serializable {


    @SerializedName("IsCancelAvail")
    private final Boolean IsCancelAvail;

    @SerializedName("IsLogin")
    private final Boolean IsLogin;

    @SerializedName("IsFlightContinuous")
    private final Boolean IsFlightContinuous;

    @SerializedName("IsTour")
    private final Boolean IsTour;

    @SerializedName("IsDirectContract")
    private final Boolean IsDirectContract;

    @SerializedName("IsOnlineSupport")
    private final Boolean IsOnlineSupport;

    /**
     * The JSON key is literally "getTwoWay", not a getter name; both constructors set it to false.
     */
    @SerializedName("getTwoWay")
    private final Boolean getTwoWay;

    @SerializedName("UserName")
    private final String UserName;

    @SerializedName("Browser")
    private final String Browser;

    @SerializedName("Language")
    private final String Language;

    @SerializedName("CookieGuid")
    private final String CookieGuid;

    @SerializedName("CredentialPassword")
    private final String CredentialPassword;

    @SerializedName("CredentialUserName")
    private final String CredentialUserName;

    @SerializedName("CurencyType")
    private final String CurencyType;

    @SerializedName("CurrentUICulture")
    private final String CurrentUICulture;

    @SerializedName("UserHostAddress")
    private final String UserHostAddress;

    @SerializedName("UserInfoId")
    private final String UserInfoId;

    @SerializedName("PassengerItem")
    private final String PassengerItem;

    @SerializedName("Passenger")
    private final String Passenger;

    /**
     * Final and 0 in both constructors, so no caller can change it.
     */
    @SerializedName("IntervalDay")
    private final int IntervalDay;

    /**
     * Not final: setRecordId can change it after construction.
     */
    @SerializedName("RecordId")
    private int RecordId;

    @SerializedName("SortOrder")
    private final int SortOrder;

    /**
     * The constructors differ here: the no-arg one uses 10 and the route one uses 20; setPageSize
     * can override either.
     */
    @SerializedName("PageSize")
    private int PageSize;

    @SerializedName("From")
    private String From;

    @SerializedName("To")
    private String To;

    @SerializedName("StartDate")
    private String StartDate;

    /**
     * Page number is sent as a string, starting at "1"; setPageNumber takes a string, not an int.
     */
    @SerializedName("pageNumber")
    private String pageNumber;

    /**
     * Display names of the two locations, kept next to the From and To codes; they are only set by
     * the route constructor or their setters.
     */
    private String fromPersian, toPersian;

    /**
     * Leaves From, To, StartDate, fromPersian and toPersian null, so they must be set through the
     * setters before the request describes a search.
     */
    public FlightRequest() {
        this.IsCancelAvail = false;
        this.IsLogin = true;
        this.IsFlightContinuous = false;
        this.IsTour = false;
        this.IsDirectContract = false;
        this.IsOnlineSupport = true;
        this.getTwoWay = false;
        this.UserName = "ExampleUser";
        this.Browser = "TestAndroid";
        this.Language = "fa";
        this.CookieGuid = "";
        this.CredentialPassword = "";
        this.CredentialUserName = "";
        this.CurencyType = "IRR";
        this.CurrentUICulture = "fa-ir";
        this.UserHostAddress = "";
        this.UserInfoId = "";
        this.PassengerItem = "";
        this.Passenger = "";
        this.IntervalDay = 0;
        this.RecordId = 1;
        this.SortOrder = 1;
        this.PageSize = 10;
        this.pageNumber = "1";
    }

    /**
     * Same fixed values as the no-arg constructor, except PageSize 20, and it fills in the route,
     * the date and the display names from its arguments.
     */
    public FlightRequest(String fromPersian, String toPersian, String from, String to, String date) {
        this.IsCancelAvail = false;
        this.IsLogin = true;
        this.IsFlightContinuous = false;
        this.IsTour = false;
        this.IsDirectContract = false;
        this.IsOnlineSupport = true;
        this.getTwoWay = false;
        this.UserName = "ExampleUser";
        this.Browser = "TestAndroid";
        this.Language = "fa";
        this.CookieGuid = "";
        this.CredentialPassword = "";
        this.CredentialUserName = "";
        this.CurencyType = "IRR";
        this.CurrentUICulture = "fa-ir";
        this.UserHostAddress = "";
        this.UserInfoId = "";
        this.PassengerItem = "";
        this.Passenger = "";
        this.IntervalDay = 0;
        this.RecordId = 1;
        this.SortOrder = 1;
        this.PageSize = 20;
        this.pageNumber = "1";
        this.From = from;
        this.To = to;
        this.StartDate = date;
        this.fromPersian = fromPersian;
        this.toPersian = toPersian;
    }

    public String getBrowser() {
        return Browser;
    }

    public Boolean getCancelAvail() {
        return IsCancelAvail;
    }

    public String getCookieGuid() {
        return CookieGuid;
    }

    public String getCredentialPassword() {
        return CredentialPassword;
    }

    public String getCredentialUserName() {
        return CredentialUserName;
    }

    public String getCurencyType() {
        return CurencyType;
    }

    public String getCurrentUICulture() {
        return CurrentUICulture;
    }

    public Boolean getDirectContract() {
        return IsDirectContract;
    }

    public Boolean getFlightContinuous() {
        return IsFlightContinuous;
    }

    public String getFrom() {
        return From;
    }

    public String getFromPersian() {
        return fromPersian;
    }

    public Boolean getGetTwoWay() {
        return getTwoWay;
    }

    public int getIntervalDay() {
        return IntervalDay;
    }

    public String getLanguage() {
        return Language;
    }

    public Boolean getLogin() {
        return IsLogin;
    }

    public Boolean getOnlineSupport() {
        return IsOnlineSupport;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return PageSize;
    }

    public String getPassenger() {
        return Passenger;
    }

    public String getPassengerItem() {
        return PassengerItem;
    }

    public int getRecordId() {
        return RecordId;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getTo() {
        return To;
    }

    public String getToPersian() {
        return toPersian;
    }

    public Boolean getTour() {
        return IsTour;
    }

    public String getUserHostAddress() {
        return UserHostAddress;
    }

    public String getUserInfoId() {
        return UserInfoId;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Changes only the code; the display name must be updated separately with setFromPersian to
     * keep them matching.
     */
    public void setFrom(String from) {
        this.From = from;
    }

    public void setFromPersian(String fromPersian) {
        this.fromPersian = fromPersian;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    /**
     * As with setFrom, setToPersian has to be called as well to keep the display name in step.
     */
    public void setTo(String to) {
        this.To = to;
    }

    public void setToPersian(String toPersian) {
        this.toPersian = toPersian;
    }
}
