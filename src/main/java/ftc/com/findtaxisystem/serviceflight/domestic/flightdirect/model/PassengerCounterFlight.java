/*
 * Immutable tally of passengers by age group. The three counts are fixed at construction and only
 * read afterwards, and the constructor takes them as given, zero included.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

/**
 * How many of the chosen passengers are adults, children and infants.
 */
public class PassengerCounterFlight {

    private final int adultCount;
    private final int childCount;
    private final int infantCount;

    public PassengerCounterFlight(int adultCount, int childCount, int infantCount) {
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.infantCount = infantCount;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getInfantCount() {
        return infantCount;
    }
}
