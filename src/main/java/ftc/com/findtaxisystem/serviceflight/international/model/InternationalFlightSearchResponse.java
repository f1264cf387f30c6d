/*
 * Wraps InternationalFlightSearch entries under the JSON key "list". Because of the initializer, a
 * missing key reads as an empty list, but an explicit JSON null still sets the field to null.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

/**
 * A list of international places: the answer of the place search, and the stored search history.
 */
public class InternationalFlightSearchResponse extends ToStringClass {

    @SerializedName("list")
    private ArrayList<InternationalFlightSearch> list = new ArrayList<>();

    public ArrayList<InternationalFlightSearch> getList() {
        return list;
    }
}
