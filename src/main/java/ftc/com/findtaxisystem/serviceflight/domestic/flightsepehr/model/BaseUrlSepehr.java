/*
 * Holds two constant root URLs, one for the website host and one for the API host.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

public class BaseUrlSepehr {
    public static final String BASE_URL = "https://sepehr362.com";
    public static final String BASE_URL_API = "https://api.sepehr362.com";
}
