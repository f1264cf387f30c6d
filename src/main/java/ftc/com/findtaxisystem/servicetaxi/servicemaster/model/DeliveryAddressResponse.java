/*
 * Wraps a list of DeliveryAddress under the JSON key "data". The no-argument constructor starts
 * with an empty list, so getData is non-null until setData or decoding replaces it. The other
 * constructor keeps the caller's list reference, null included.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddressResponse extends ToStringClass {

    @SerializedName("data")
    private ArrayList<DeliveryAddress> data;

    public DeliveryAddressResponse() {
        data = new ArrayList<>();
    }

    public DeliveryAddressResponse(ArrayList<DeliveryAddress> data) {
        this.data = data;
    }

    public ArrayList<DeliveryAddress> getData() {
        return data;
    }

    public void setData(ArrayList<DeliveryAddress> data) {
        this.data = data;
    }
}
