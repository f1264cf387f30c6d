/*
 * Gson target for an international flight search result: the list of flight items, a days summary,
 * an untyped cities value and the search id. After parsing, only datalist can be replaced, through
 * setDatalist.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InternationalFlightResponse
{

    public Object getCities ( )
    {
        return Cities;
    }

    public ArrayList<InternationalFlightResponseDataItem> getDatalist ( )
    {
        return datalist;
    }

    public InternationalFlightResponseDays getDays ( )
    {
        return days;
    }

    public String getSearchid ( )
    {
        return searchid;
    }

    /**
     * Declared as Object, so Gson fills it with whatever generic structure the JSON holds, such as
     * a map or a list.
     */
    @SerializedName("Cities")
    private Object Cities;

    @SerializedName("datalist")
    private ArrayList<InternationalFlightResponseDataItem> datalist;

    @SerializedName("days")
    private InternationalFlightResponseDays days;

    @SerializedName("searchid")
    private String searchid;

    public void setDatalist ( ArrayList<InternationalFlightResponseDataItem> datalist )
    {
        this.datalist=datalist;
    }
}
