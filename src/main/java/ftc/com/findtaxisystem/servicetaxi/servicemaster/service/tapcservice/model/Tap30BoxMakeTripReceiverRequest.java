/*
 * A plain Gson bean whose two fields start null and are filled through the setters. Gson writes
 * them under the keys "name" and "phoneNumber", and with Gson's default settings a field left null
 * is dropped from the JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * The person who receives a Tap30 box (delivery) trip: name and phone number.
 */
public class Tap30BoxMakeTripReceiverRequest extends ToStringClass {

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "phoneNumber")
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
