/*
 * Wraps the recent bill entries under the JSON key "data". The no-argument constructor starts with
 * an empty list, so getData is not null on that path.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LastRecentlyBillResponse extends ToStringClass {
    @SerializedName("data")
    private ArrayList<LastRecentlyBillData> data;

    //region main
    public LastRecentlyBillResponse() {
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the given list as it is, so passing null leaves data null.
     */
    public LastRecentlyBillResponse(ArrayList<LastRecentlyBillData> data) {
        this.data = data;
    }
    //endregion

    //region getter
    public ArrayList<LastRecentlyBillData> getData() {
        return data;
    }

    /**
     * Swaps in a new one-item list, so any earlier entries are dropped rather than added to.
     */
    public void setData(LastRecentlyBillData data) {
        this.data = new ArrayList<>();
        this.data.add(data);
    }

    public void setData(ArrayList<LastRecentlyBillData> data) {
        this.data = data;
    }
    //endregion

}
