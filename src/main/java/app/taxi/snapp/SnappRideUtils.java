/*
 * Static helpers for the ride service: reading trip coordinates, choosing an icon and name for a
 * service type, reading the price config, reporting and broadcasting trips, and keeping two pieces
 * of local state. The first is a boolean in the mpnRIDE preferences. Once a report succeeds it
 * stops logTripEvent from sending more, until clearCache removes it. The second is a cellphone
 * value in SnappWarehouse; notifyService overwrites it, while notifyIfNotCached writes it only
 * when none is stored. Most helpers swallow exceptions and fall back to a default.
 */
package app.taxi.snapp;

import preferences.AppPreferences;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

import app.helpers.PriceFormatter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigPrice;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

import app.report.ReportSender;

public abstract class SnappRideUtils {

    /**
     * Point 0 is the origin, 1 the destination and 2 the optional extra destination. Any other
     * index, a missing extra destination or an exception while reading returns LatLng(0,0).
     */
    public static LatLng getRidePoint(SnapRide ride,int point) {
        LatLng ll = new LatLng(0,0);
        try{
        if (point ==0) {
            ll = new LatLng((ride.getSnappRideInfo().getOrigin().getLat()), ride.getSnappRideInfo().getOrigin().getLng());

        }else if (point==1){
            ll = new LatLng((ride.getSnappRideInfo().getDestination().getLat()), ride.getSnappRideInfo().getDestination().getLng());

        }else if (point==2) {

            // The extra destination is optional, so both the options object and its extra
            // destination are null-checked before reading.
            if (ride.getOptionsExtraDestionaton() != null && ride.getOptionsExtraDestionaton().getExtra_destination() != null)
                ll = new LatLng((ride.getOptionsExtraDestionaton().getExtra_destination().getLat()), ride.getOptionsExtraDestionaton().getExtra_destination().getLng());

        }



        }catch (Exception ignored){

        }
        return ll;


    }

    /**
     * Reads the trip-report flag. A missing key or any exception counts as not yet reported.
     */
    private static Boolean getCachedFlag(Context ctx) {
        try {
        SharedPreferences p = ctx.getSharedPreferences("mpnRIDE", Context.MODE_PRIVATE);
       return p.getBoolean("SNAPP_SERVICE_CACHE",false);
        }catch (Exception ignored){
        return false;
      }
    }
    /**
     * Types 7 and 5 get the ic_kichen_ride icon; every other type gets the default ride icon.
     */
    public static int getIconRes(int serviceType) {
        if (serviceType==7||serviceType==5)
            return R.mipmap.ic_kichen_ride;
        return R.mipmap.ic_snapp_ride_white;
    }

    /**
     * Maps types 1, 2, 4, 5 and 7 to their own name strings. Unknown types and exceptions fall
     * back to the R.string.snapp name.
     */
    private static String getServiceName(Context ctx, int serviceType) {
        try {
            if (serviceType == 1) {
                return ctx.getString(R.string.snapp);
            } else if (serviceType == 4) {
                return ctx.getString(R.string.vip2);
            } else if (serviceType == 7) {
                return ctx.getString(R.string.kitchen);
            } else if (serviceType == 5) {
                return ctx.getString(R.string._parcel);
            } else if (serviceType == 2) {
                return ctx.getString(R.string.voip);
            }
            return ctx.getString(R.string.snapp);
        } catch (Exception ex) {
            return ctx.getString(R.string.snapp);
        }
    }

    /**
     * If the stored app config or any link in the getter chain is missing, this returns a local
     * ConfigPrice built from fixed numbers and the last_price string.
     */
    public static ConfigPrice getConfigPrice(Context ctx) {
        try {
            return new AppPreferences(ctx).getAppConfig().getConfigPriceResponse().getSnapp();

        } catch (Exception ex) {
            return new ConfigPrice(1, ctx.getString(R.string.last_price), 0, 5);
        }
    }



    /**
     * True for exactly the two types, 5 and 7, that getIconRes gives a separate icon.
     */
    public static boolean isSpecialService(int serviceType) {
        if (serviceType==7||serviceType==5)
            return true;

        return false;
    }

    /**
     * True only when a non-empty cellphone is stored. A null value, an empty value and read
     * failures all count as none.
     */
    public static boolean hasSavedService(Context ctx) {
       try {
           SnappWarehouse tokenStore  = new SnappWarehouse(ctx);
           String token = tokenStore.getCellphone();
             return token != null && !token.isEmpty();
       }catch (Exception ex){
           return false;
       }

    }

    /**
     * Removing the flag lets the next logTripEvent call send a report again.
     */
    public static void clearCache(Context ctx) {
        try {
            SharedPreferences p = ctx.getSharedPreferences("mpnRIDE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.remove("SNAPP_SERVICE_CACHE");
            editor.apply();
            editor.commit();
        }catch (Exception ignored){

        }
    }

    /**
     * Sends one trip report with the service name, the formatted final price and the three ride
     * points, unless an earlier report already set the flag. Any exception while building the
     * report is ignored and nothing is sent.
     */
    public static void logTripEvent(Context ctx, String service, SnappTripResponse2 tripResponse) {

        try {

            // report each trip only once until the cache flag is cleared
            if (getCachedFlag(ctx)) {
                return;
            }

            // The price and the three points are read from getSnapRide(), while the service type
            // comes from getRide().
            String price = PriceFormatter.format(tripResponse.getData().getSnapRide().getSnappRideInfo().getFinal_price());
            ReportSender.sendReportWithCallback(ctx, "RIDE_TRIP",
                    getServiceName(ctx, tripResponse.getData().getRide().getSnappRideInfo().getService_type()), "snapp", price, service, getRidePoint(tripResponse.getData().getSnapRide(), 0), getRidePoint(tripResponse.getData().getSnapRide(), 1), getRidePoint(tripResponse.getData().getSnapRide(), 2),new BaseResponseNetwork() {
                        // Only a true result sets the flag. A false result or an error leaves it
                        // unset, so a later call reports again.
                        public void handleSuccess(Boolean aBoolean) {
                            if (aBoolean) {
                                markCached(ctx);
                            }
                        }

                        // Apart from success, every callback is passed on to the shared
                        // NetworkCallbacks handlers.
                        @Override
                        public void onError(String message) {
                            NetworkCallbacks.notifyError(this,message);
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
                        public void onNoData(String message) {
                            NetworkCallbacks.notifyNoData(this,message);
                        }

                        @Override
                        public void onStart() {
                            NetworkCallbacks.notifyStart(this);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((Boolean) o);
                        }


                    });

        } catch (Exception ignored) {

        }


    }

    /**
     * Broadcasts the service name and trip response with action INTENT_ACTION_TAXI_STATUS.
     * setPackage limits delivery to receivers in this app's own package.
     */
    public static void broadcastTripStatus(Context ctx, String service, SnappTripResponse2 tripResponse2) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_SERVICE_NAME", service);
        // The extra key is the response's class name, so receivers must read it with the same key.
        intent.putExtra(SnappTripResponse2.class.getName(), tripResponse2);
        intent.setAction("INTENT_ACTION_TAXI_STATUS");
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * Sets the flag that blocks further trip reports until clearCache runs. Write failures are
     * ignored.
     */
    private static void markCached(Context ctx) {
        try {
            SharedPreferences p = ctx.getSharedPreferences("mpnRIDE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putBoolean("SNAPP_SERVICE_CACHE",true);
            editor.apply();
            editor.commit();
        }catch (Exception ignored){

        }
    }

    /**
     * Stores the given string as the warehouse cellphone, replacing any earlier value.
     */
    public static void notifyService(Context ctx, String service) {
        try {
            SnappWarehouse tokenStore  = new SnappWarehouse(ctx);

             tokenStore.saveCellphone(service);

        }catch (Exception ignored){

        }
    }

    /**
     * Does the same write as notifyService, but skips it when hasSavedService finds a non-empty
     * value, so the first stored value is kept.
     */
    public static void notifyIfNotCached(Context ctx, String service) {
        try {


            if (hasSavedService(ctx)) {
                return;
            }
            SnappWarehouse tokenStore  = new SnappWarehouse(ctx);

            tokenStore.saveCellphone(service);

        }catch (Exception ignored){

        }
    }
}
