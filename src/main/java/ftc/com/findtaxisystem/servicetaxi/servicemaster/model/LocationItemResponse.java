/*
 * Extends LocationItemRequest with an "address" string read from JSON; it has no setter, so only
 * decoding fills it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class LocationItemResponse extends LocationItemRequest {

    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }
}
