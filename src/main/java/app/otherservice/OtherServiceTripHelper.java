/*
 * Static helpers for trips on an outside ride service. They turn a ride's pick-up, destination and
 * extra destination into map points, choose a status icon, report a trip, and broadcast trip
 * status to this app only. submitTrip and markServiceCached share a SharedPreferences flag keyed
 * by service code. Once a report is accepted, that flag makes submitTrip skip every later report
 * for the same code.
 */
package app.otherservice;

import app.report.ReportSender;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripRide;

public abstract class OtherServiceTripHelper {


    /**
     * Position 0 gives the pick-up point, 1 the destination, 2 the extra destination. Any other
     * position, or any exception while reading the ride, gives (0,0).
     */
    public static LatLng toLatLng(OtherServiceCheckTripRide ride, int position) {
        try {
            if (position == 0) {
                return new LatLng(ride.getPick_lat(), ride.getPick_lng());
            } else if (position == 1) {
                return new LatLng(ride.getDest_lat(), ride.getDest_lng());
            } else if (position == 2) {
                // The extra destination counts only when both coordinates are positive. For
                // example, lat 35.7 with lng 0 returns (0,0).
                if (ride.getExtra_dest_lat() > 0 && ride.getExtra_dest_lng() > 0) {
                    return new LatLng(ride.getExtra_dest_lat(), ride.getExtra_dest_lng());
                }
                return new LatLng(0, 0);
            }
            return new LatLng(0, 0);
        } catch (Exception e) {
            return new LatLng(0, 0);
        }
    }

    private static Boolean isServiceCached(Context context, String serviceCode) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("mpnOtherRIDE", Context.MODE_PRIVATE);
            // The key joins the code and a suffix, so code "abc" reads "abc_SERVICE_CACHE". The
            // default is false, and a failed read also returns false.
            return preferences.getBoolean(String.format("%s_%s", serviceCode, "SERVICE_CACHE"), false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Status 2 gets one drawable and every other status gets the same other drawable.
     */
    public static int getIconRes(int statusCode) {
        if (statusCode == 2) {
            return 2131231015;
        } else {
            return 2131230976;
        }
    }

    public static void submitTrip(Context context, String serviceCode, String userData, OtherServiceCheckTripResponse checkTripResponse) {
        try {
            // Once the flag is set for this service code, no further reports are sent for it.
            if (isServiceCached(context, serviceCode)) return;
            // Sends the trip price, the raw response JSON and the three points from toLatLng.
            // Missing points go out as (0,0).
            ReportSender.sendReportWithCallback(context, "RIDE_TRIP", userData, serviceCode, checkTripResponse.getRide().getPrice(), checkTripResponse.getJson(), toLatLng(checkTripResponse.getRide(), 0), toLatLng(checkTripResponse.getRide(), 1), toLatLng(checkTripResponse.getRide(), 2), new BaseResponseNetwork() {
                public void cacheOnSuccess(Boolean response) {
                      // Only a true response sets the flag, so after a false or failed report the
                      // next call tries again.
                      if (response)
                          markServiceCached(context, serviceCode);

                }

                @Override
                public void onError(String response) {
                    NetworkCallbacks.notifyError(this, response);
                }

                @Override
                public void onErrorInternetConnection() {
                    NetworkCallbacks.notifyNoInternet(this);
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyExpireToken(this);
                }

                @Override
                public void onFinish() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onNoData(String response) {
                    NetworkCallbacks.notifyErrorMessage(this, response);
                }

                @Override
                public void onStart() {
                    NetworkCallbacks.notifyStart(this);
                }

                @Override
                public void onSuccess(Object object) {
                    cacheOnSuccess((Boolean) object);
                }
            });
        } catch (Exception e) {
            // Do Nothing
        }
    }

    public static void broadcastTripStatus(Context context, String serviceCode, OtherServiceCheckTripResponse checkTripResponse) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_SERVICE_NAME", serviceCode);
        intent.putExtra(OtherServiceCheckTripResponse.class.getName(), checkTripResponse);
        intent.setAction("INTENT_ACTION_TAXI_STATUS");
        // Setting the package limits delivery to receivers in this app. The response goes in under
        // its class name as key.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void markServiceCached(Context context, String serviceCode) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("mpnOtherRIDE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Must use the same key format as isServiceCached, or the flag would never be found.
            editor.putBoolean(String.format("%s_%s", serviceCode, "SERVICE_CACHE"), true);
            editor.apply();
            editor.commit();
        } catch (Exception ignored) {
        }
    }

}
