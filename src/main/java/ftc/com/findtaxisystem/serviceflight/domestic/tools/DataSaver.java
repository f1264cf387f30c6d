/*
 * Stores the user's contact details and a list of domestic flight passengers in one private
 * SharedPreferences file, with the passenger list held as a single Gson JSON array under one key.
 * Adding and removing a passenger both read the whole list through getPassengers, change it in
 * memory, then write the whole array back. A passenger matches a stored one by meli code, or by
 * passport number when the stored entry has nationality 2. Failures inside these methods are
 * caught: reads fall back to an empty string, an empty list or a blank passenger, and failed
 * writes are dropped without notice.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSaver {
    private Context context;
    /**
     * Name of the preferences file that every accessor here opens.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Phone = "phoneKey";
    public static final String Email = "emailKey";
    public static final String USER_MOBILE = "mobileUser";
    public static final String USER_PASSWORD = "mobilePassword";
    public static final String CONFIG = "initialConfig";
    public static final String CONFIG_OLD = "initialConfigOld";
    public static final String USER_JSON = "userJson";
    public static final String SPLASH = "splash";

    /**
     * Key holding the JSON array of saved passengers, read and rewritten whole on each change.
     */
    public static final String PASSENGERS_JSON = "passengersJson";

    public static final String PLACE_DOMESTIC = "PLACE_DOMESTIC";



    public DataSaver(Context context) {
        this.context = context;
    }

    public void setEmailMobile(String mobile, String email) {
        try {
            SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();

            edit.putString(Phone, mobile);
            edit.putString(Email, email);

            // commit writes synchronously, while the other setters here use apply, which writes in
            // the background.
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setJsonDomestic(String jsonMyObject) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stored under a literal key that is not one of the constants above.
            editor.putString("data", jsonMyObject);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public String getEmail() {
        String email = "";
        try {
            SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            email = shared.getString(Email, "");

        } catch (Exception e) {
        }
        return email;
    }

    public String getMobile() {
        String mobile = "";
        try {
            SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            mobile = shared.getString(Phone, "");

        } catch (Exception e) {
        }
        return mobile;
    }

    /**
     * Replaces at most one matching entry, then appends the new one, so an edited passenger moves
     * to the end. For example, stored [A meli 1, B meli 2] plus a new record with meli 2 gives [A,
     * new].
     */
    public void addPassenger(DomesticPassengerInfo passengerInfo) {
        try {
            List<DomesticPassengerInfo> passengerInfoList = getPassengers();
            for (int i = 0; i < passengerInfoList.size(); i++) {
                DomesticPassengerInfo domesticPassengerInfo = passengerInfoList.get(i);
                // The passport check applies only when the stored entry has nationality 2; any
                // exception here, such as a null code, is caught and nothing is saved.
                if (domesticPassengerInfo.getMeliCode().contentEquals(passengerInfo.getMeliCode()) ||
                        (domesticPassengerInfo.getNationality() == 2 && domesticPassengerInfo.getPassNumber().contentEquals(passengerInfo.getPassNumber()))) {
                    passengerInfoList.remove(i);
                    // Stops at the first match, so later duplicates stay in the list.
                    break;
                }
            }
            passengerInfoList.add(passengerInfo);
            String json = new Gson().toJson(passengerInfoList);
            SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();

            edit.putString(PASSENGERS_JSON, json);

            edit.apply();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns a fresh, changeable list each call; a missing or unparseable array ends in the catch
     * and gives an empty list.
     */
    public ArrayList<DomesticPassengerInfo> getPassengers() {
        try {
            SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String json = shared.getString(PASSENGERS_JSON, "");
            Gson gson = new Gson();
            DomesticPassengerInfo[] domesticPassengerInfoList = gson.fromJson(json, DomesticPassengerInfo[].class);
            ArrayList<DomesticPassengerInfo> userInfo = new ArrayList<>();
            // Copied into an ArrayList because Arrays.asList is fixed-size, and addPassenger and
            // removePassenger add and remove on the result.
            userInfo.addAll(Arrays.asList(domesticPassengerInfoList));
            return userInfo;
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }

    /**
     * Matches on meli code only and returns the first hit; when there is no match or a failure it
     * returns a new blank object, never null.
     */
    public DomesticPassengerInfo getPassenger(String meliCode) {
        try {
            SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String json = shared.getString(PASSENGERS_JSON, "");
            Gson gson = new Gson();
            DomesticPassengerInfo[] domesticPassengerInfoList = gson.fromJson(json, DomesticPassengerInfo[].class);
            List<DomesticPassengerInfo> userInfo = new ArrayList<>();
            userInfo.addAll(Arrays.asList(domesticPassengerInfoList));
            for (DomesticPassengerInfo passengerInfo : userInfo
            ) {
                if (passengerInfo.getMeliCode().contentEquals(meliCode))
                    return passengerInfo;
            }
            return new DomesticPassengerInfo();
        } catch (Exception e) {
            return new DomesticPassengerInfo();
        }


    }

    /**
     * Drops the stored passengers with the same meli code, or, for nationality 2, the same
     * passport number.
     */
    public void removePassenger(DomesticPassengerInfo passengerInfo) {
        try {
            List<DomesticPassengerInfo> passengerInfoList = getPassengers();
            // Walks backwards so removing index i does not shift entries not yet checked; unlike
            // addPassenger, this removes every match.
            for (int i = passengerInfoList.size() - 1; i >= 0; i--) {
                DomesticPassengerInfo stored = passengerInfoList.get(i);
                if (stored.getMeliCode().contentEquals(passengerInfo.getMeliCode()) ||
                        (stored.getNationality() == 2 && stored.getPassNumber().contentEquals(passengerInfo.getPassNumber()))) {
                    passengerInfoList.remove(i);
                }
            }
            context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(PASSENGERS_JSON, new Gson().toJson(passengerInfoList)).apply();
        } catch (Exception e) {
        }
    }

    /** True when at least one passenger is stored. */
    public boolean isRecentAvailable() {
        // Reads and parses the whole stored array on each call.
        return !getPassengers().isEmpty();
    }
}
