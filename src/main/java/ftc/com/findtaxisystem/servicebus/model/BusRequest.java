/*
 * Bus search request that reuses the domestic flight request shape and adds no fields of its own.
 */
package ftc.com.findtaxisystem.servicebus.model;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;

public class BusRequest extends DomesticRequest {

    public BusRequest() {
    }

    /**
     * Destination comes before origin in this argument order.
     */
    public BusRequest(String adults, String children, String destinationCode, String originCode) {
        super(adults, children, destinationCode, originCode);
    }

}   // end class
