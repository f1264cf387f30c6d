/*
 * Bundles FlightInfo offers with a shared price, a capacity and a seller count, all supplied by
 * the caller. It is built in code, not from JSON, and is not Parcelable. The list is stored by
 * reference, not copied.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import java.util.ArrayList;

public class FlightSystemGroup {

    private final String price;
    private final int capacity;
    private final int countSeller;
    private final ArrayList<FlightInfo> flightInfos;

    public FlightSystemGroup(String price, int capacity, int countSeller, ArrayList<FlightInfo> flightInfos) {
        this.price = price;
        this.capacity = capacity;
        this.countSeller = countSeller;
        this.flightInfos = flightInfos;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getCountSeller() {
        return countSeller;
    }

    public ArrayList<FlightInfo> getFlightInfos() {
        return flightInfos;
    }

    public String getPrice() {
        return price;
    }
}
