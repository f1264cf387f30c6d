/*
 * Holds the list of cancel reasons from the reply's data object. getReasons returns the list
 * itself, so a caller's changes are seen by every holder.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CancelReasonsResponseData extends ToStringClass {

    @SerializedName("reasons")
    private ArrayList<CancelReasonsResponseDataReasons> reasons;

    public ArrayList<CancelReasonsResponseDataReasons> getReasons() {
        return reasons;
    }
}
