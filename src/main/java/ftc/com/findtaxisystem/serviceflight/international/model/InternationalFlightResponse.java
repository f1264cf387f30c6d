package ftc.com.findtaxisystem.serviceflight.international.model;

import java.util.ArrayList;

import n8.c_2;

/**
 * Search result: the flight items, day data, a search id, and cities kept as an untyped Object.
 */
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

    @c_2("Cities")
    private Object Cities;

    @c_2("datalist")
    private ArrayList<InternationalFlightResponseDataItem> datalist;

    @c_2("days")
    private InternationalFlightResponseDays days;

    @c_2("searchid")
    private String searchid;

    /**
     * Replaces the whole list reference. Holders of the old list do not see the change.
     */
    public void setDatalist ( ArrayList<InternationalFlightResponseDataItem> datalist )
    {
        this.datalist=datalist;
    }
}
