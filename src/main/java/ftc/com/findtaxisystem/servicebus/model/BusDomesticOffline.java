/*
 * Searches and filters the city list stored locally through BusWarehouse, with no network call.
 * getCityByName loads the full list through getCityList(null) and keeps the cities whose Persian
 * or English name contains the query, ignoring case. getCityList can optionally drop one city by
 * its code. Both methods catch exceptions and return an empty or partial list instead of throwing.
 */
package ftc.com.findtaxisystem.servicebus.model;

import android.content.Context;

import androidx.annotation.Nullable;

import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;

import java.util.ArrayList;

public class BusDomesticOffline {

    private static final String TAG = "FragmentPreFactorInternational";

    private final Context mContext;

    public BusDomesticOffline(Context context) {
        mContext = context;
    }

    public ArrayList<CityBus> getCityByName(String name) {
        ArrayList<CityBus> list = new ArrayList<>();

        try {
            ArrayList<CityBus> cityBus = getCityList(null);
            for (CityBus b : cityBus) {
                // A null query or a city with a null name throws here, and the catch then returns
                // only the matches gathered so far.
                if (b.getPersianName().toLowerCase().contains(name.toLowerCase()) ||
                        b.getEnglishName().toLowerCase().contains(name.toLowerCase()))
                    list.add(b);
            }
        } catch (Exception ignore) {
        }

        return list;
    }    // end get city by name

    public ArrayList<CityBus> getCityList(@Nullable String except) {
        try {
            // Each call builds a new warehouse and loads the list again.
            ArrayList<CityBus> list = new BusWarehouse(mContext).getCity();

            if (except == null)
                return list;

            // drop the first city whose code matches the excluded one
            for (int i = 0; i < list.size(); i++) {
                // A city with a null code throws here, and the catch returns an empty list.
                if (list.get(i).getCode().contentEquals(except)) {
                    list.remove(i);
                    break;
                }
            }

            return list;

        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

}   // end class
