/*
 * Carries recently used mobile numbers under the JSON key "mobileRecently". The list reference is
 * fixed at construction, and new numbers are added to that same list.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MobileRecentlyResponse extends ToStringClass {
    @SerializedName("mobileRecently")
    final private ArrayList<String> mobileRecently;

    //region main
    public MobileRecentlyResponse(ArrayList<String> mobileRecently) {
        this.mobileRecently = mobileRecently;
    }

    //endregion

    //region setter
    public void addMobileRecently(String mobileRecently1Item) {
        // Adds to the list object passed to the constructor, so the caller's list changes as well.
        // If that list was null, this call throws NullPointerException.
        this.mobileRecently.add(mobileRecently1Item);
    }
    //endregion

    //region getter

    public ArrayList<String> getMobileRecently() {
        return mobileRecently;
    }

    //endregion
}
