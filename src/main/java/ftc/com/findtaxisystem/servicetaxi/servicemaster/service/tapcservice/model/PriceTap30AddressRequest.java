/*
 * Holds one map point as latitude and longitude, written to JSON under those exact key names
 * through the SerializedName annotations.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

public class PriceTap30AddressRequest extends ToStringClass
{
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;


    public PriceTap30AddressRequest(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Without arguments both coordinates stay at 0.0, and no setters are declared to change them
     * later.
     */
    public PriceTap30AddressRequest()
    {
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
