/*
 * Holds the three string identifiers a captcha is asked for: the flight's id, the id of the search
 * it was found in, and the date. All three are filled only through setters.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

/**
 * Names the flight a captcha is asked for: its id, the search it came from and its date.
 */
public class CaptchaRequest {

    private String id;
    private String searchId;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
