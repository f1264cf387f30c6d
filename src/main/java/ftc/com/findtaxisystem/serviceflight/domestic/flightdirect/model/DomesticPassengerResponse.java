/*
 * Wraps a list of DomesticPassengerInfo given at construction and hands the same list back; it
 * extends ToStringClass and adds no logic of its own.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

public class DomesticPassengerResponse extends ToStringClass {

    //=================================================================== FILED
    private final ArrayList<DomesticPassengerInfo> domesticPassengerList ;

    //=================================================================== CONSTRUCT
    public DomesticPassengerResponse(ArrayList<DomesticPassengerInfo> domesticPassengerList) {
        this.domesticPassengerList = domesticPassengerList;
    }

    //=================================================================== LOGIC
    public ArrayList<DomesticPassengerInfo> getDomesticPassengerList() {
        return domesticPassengerList;
    }
}
