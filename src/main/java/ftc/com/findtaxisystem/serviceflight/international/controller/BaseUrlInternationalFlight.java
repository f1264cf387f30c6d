/*
 * Holds the international flight service base URL and derives the image folder path from it.
 */
package ftc.com.findtaxisystem.serviceflight.international.controller;

public class BaseUrlInternationalFlight {
    public static final String BASE_URL = "http://flights.example";

    public static final String BASE_URL_API = "";

    public static final String BASE_URL_IMAGE = BASE_URL + "/public/assets/images/flighti/";

}
