/*
 * Carries the data for redirecting to an international flight search: the base redirect's route
 * and departure values plus adult, child and infant counts and a return date. All of these are
 * strings that Gson serializes under their annotated names.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import ftc.com.findtaxisystem.serviceflight.base.BaseFlightRedirect;

import com.google.gson.annotations.SerializedName;

public class InternationalFlightRedirect extends BaseFlightRedirect
{


    public InternationalFlightRedirect ( String type , String source , String destination , String destinationPersian , String departureGo , String departureGoPersian , String adult , String child , String infant , String returnDate )
    {
        // The third base argument is hard-coded to an empty string, so that base value is blank
        // for every redirect built here. The passenger counts and return date are assigned after
        // the base is set.
        super(type, source, "", destination, destinationPersian, departureGo, departureGoPersian);
        this.adult=adult;
        this.child=child;
        this.infant=infant;
        this.returnDate=returnDate;
    }

    /**
     * Leaves the four own fields null until the setters fill them.
     */
    public InternationalFlightRedirect ( )
    {
    }


    @SerializedName("adult")
    private String adult;

    @SerializedName("child")
    private String child;

    @SerializedName("infant")
    private String infant;
    @SerializedName("returnDate")
    private String returnDate;

    public void setAdult ( String adult )
    {
        this.adult=adult;
    }

    public void setChild ( String child )
    {
        this.child=child;
    }

    public void setInfant ( String infant )
    {
        this.infant=infant;
    }

    public void setReturnDate ( String returnDate )
    {
        this.returnDate=returnDate;
    }
}
