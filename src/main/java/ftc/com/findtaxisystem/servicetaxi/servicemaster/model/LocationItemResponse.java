package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * Adds an address to the fields inherited from LocationItemRequest.
 */
public class LocationItemResponse extends LocationItemRequest {

    @c_2("address")
    private String address;

    public String getAddress() {
        return address;
    }
}
