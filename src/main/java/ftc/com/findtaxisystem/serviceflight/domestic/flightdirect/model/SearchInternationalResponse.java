package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import java.util.ArrayList;

import n8.c_2;

public class SearchInternationalResponse {

    /**
     * The c_2 key is "rows", while the field and getter use the name items.
     */
    @c_2("rows")
    private ArrayList<SearchInternational> items;

    public ArrayList<SearchInternational> getItems() {
        return items;
    }
}
