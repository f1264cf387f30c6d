/*
 * Keeps a list of TaxiQueueStatus entries, unique by taxiServiceName, that Gson maps under
 * "queueStatusList". addItem creates the list on first use and checks isExistItem before
 * appending, while removeItem drops the first entry whose name matches.
 */
package ftc.com.findtaxisystem.servicetaxi.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TaxiQueueStatusResponse extends ToStringClass {

    @SerializedName("queueStatusList")
    private ArrayList<TaxiQueueStatus> taxiQueueStatusList;

    /**
     * Returns true only when the item was appended; an item whose name is already present returns
     * false and the list is left unchanged.
     */
    public boolean addItem(TaxiQueueStatus taxiQueueStatus) {
        if (taxiQueueStatusList == null) {
            taxiQueueStatusList = new ArrayList<>();
        }
        if (!isExistItem(taxiQueueStatus)) {
            taxiQueueStatusList.add(taxiQueueStatus);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null until addItem or deserialization has created the list.
     */
    public ArrayList<TaxiQueueStatus> getTaxiQueueStatusList() {
        return taxiQueueStatusList;
    }

    /**
     * contentEquals makes matching exact and case-sensitive. Any exception, for example from a
     * null list, a null item or a null name, is swallowed and reported as "not present".
     */
    public boolean isExistItem(TaxiQueueStatus item) {
        try {
            for (TaxiQueueStatus status : taxiQueueStatusList) {
                if (status.getTaxiServiceName().contentEquals(item.getTaxiServiceName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Removes only the first matching entry and then stops. A null list or a null name in the list
     * is swallowed, and nothing is removed.
     */
    public void removeItem(String taxiServiceName) {
        try {
            for (int i = 0; i < taxiQueueStatusList.size(); i++) {
                if (taxiQueueStatusList.get(i).getTaxiServiceName().contentEquals(taxiServiceName)) {
                    taxiQueueStatusList.remove(i);
                    break;
                }
            }

        } catch (Exception ignored) {
        }
    }
}
