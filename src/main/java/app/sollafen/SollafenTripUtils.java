package app.sollafen;

import app.report.ReportSender;

import app.helpers.AppUtils;
import app.helpers.NetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponseDataRide;

/**
 * Static helpers for Sollafen trip coordinates, category and payment labels, the client header
 * string, the one-time trip report and the status broadcast.
 */
public abstract class SollafenTripUtils {

    // ====================== تبدیل مختصات موقعیت‌ها ======================

    /**
     * دریافت موقعیت جغرافیایی (تبدیل به LatLng) برای مبدا، مقصد یا حالت صفر
     *
     * @param ride  اطلاعات سفر
     * @param state نوع موقعیت (0:مبدا، 1:اولین مقصد، 2:مقصد دوم)
     * @return موقعیت جغرافیایی به صورت LatLng
     */
    public static LatLng getRideLatLng(Tap30MakeTripResponseDataRide ride, int state) {
        try {
            // state 0 is the origin, 1 the first destination and 2 the second destination. Any
            // other value gives (0, 0).
            if (state == 0) // موقعیت مبدا
                return new LatLng(ride.getOrigin().getTap30MakeTripDestinationLocationRequest().getLatitude(), ride.getOrigin().getTap30MakeTripDestinationLocationRequest().getLongitude());
            else if (state == 1) // اولین مقصد
                return new LatLng(ride.getDestinations().get(0).getTap30MakeTripDestinationLocationRequest().getLatitude(), ride.getDestinations().get(0).getTap30MakeTripDestinationLocationRequest().getLongitude());
            else if (state == 2) { // مقصد دوم
                // The second destination is read only when there are exactly two. One destination,
                // or more than two, gives (0, 0).
                if (ride.getDestinations().size() == 2)
                    return new LatLng(ride.getDestinations().get(1).getTap30MakeTripDestinationLocationRequest().getLatitude(), ride.getDestinations().get(1).getTap30MakeTripDestinationLocationRequest().getLongitude());
                else
                    return new LatLng(0, 0);
            } else
                return new LatLng(0, 0);
        } catch (Exception e) {
            // Any missing origin, destination or location also becomes (0, 0), which callers
            // cannot tell apart from a real point at that coordinate.
            return new LatLng(0, 0);
        }
    }


    // ====================== مدیریت کش سرویس ======================

    /**
     * بررسی وجود کش سرویس در SharedPreferences
     *
     * @param activity اکتیویتی فراخواننده
     * @return Boolean وضعیت وجود کش
     */
    private static Boolean isServiceCached(Context activity) {
        try {
            // The flag defaults to false, so a missing file or key, or any failure, means the
            // report counts as not yet sent.
            return activity.getSharedPreferences("mpnRIDE", Context.MODE_PRIVATE).getBoolean("SOLLAFEN_SERVICE_CACHE", false);
        } catch (Exception e) {
            return false;
        }
    }


    // ====================== مدیریت آیکون‌ها ======================

    /**
     * دریافت آیکون دسته‌بندی سفر بر اساس نوع آن
     *
     * @param categoryType نوع دسته‌بندی (NORMAL, PLUS, LUXURY و ...)
     * @return شناسه منبع آیکون
     */
    public static int getCategoryIcon(String categoryType) {
        try {
            // Matching is exact and case-sensitive. A null type throws and falls back to the taxi
            // icon.
            if (categoryType.contentEquals("BIKE_DELIVERY") || categoryType.contentEquals("DELIVERY"))
                return R.drawable.ic_delivery;
            else
                return R.drawable.ic_meterica_taxi;
        } catch (Exception e) {
            return R.drawable.ic_meterica_taxi; // آیکون پیشفرض
        }
    }

    // ====================== مدیریت متن‌ها ======================

    /**
     * دریافت عنوان دسته‌بندی سفر بر اساس نوع آن
     *
     * @param context         کانتکست اپلیکیشن
     * @param serviceCategory نوع دسته‌بندی
     * @return عنوان دسته‌بندی
     */
    private static String getCategoryTitle(Context context, String serviceCategory) {
        try {
            // NORMAL and STANDARD share the Sollafen name. Unknown values and null fall back to it
            // too.
            if (serviceCategory.contentEquals("NORMAL") || serviceCategory.contentEquals("STANDARD"))
                return context.getString(R.string.tap30);
            else if (serviceCategory.contentEquals("TAXI"))
                return context.getString(R.string.text_title_sollafen_taxi);
            else if (serviceCategory.contentEquals("DELIVERY"))
                return context.getString(R.string.title_delivery);
            else if (serviceCategory.contentEquals("BIKE_DELIVERY"))
                return context.getString(R.string.title_bike_delivery);
            else if (serviceCategory.contentEquals("PLUS"))
                return context.getString(R.string.hintPLUS);
            else if (serviceCategory.contentEquals("WOMEN"))
                return context.getString(R.string.text_title_sollafen_women);
            else if (serviceCategory.contentEquals("LUXURY"))
                return context.getString(R.string.Tap30Lux);
            else if (serviceCategory.contentEquals("ASSISTANT"))
                return context.getString(R.string.title_assistant);
            else
                return context.getString(R.string.tap30);
        } catch (Exception e) {
            return context.getString(R.string.tap30);
        }
    }

    // ====================== مدیریت پرداخت ======================

    /**
     * تولید متن پرداخت بر اساس نوع پرداخت
     *
     * @param context     کانتکست اپلیکیشن
     * @param priceState  نوع پرداخت (CASH, CREDIT)
     * @param priceString قیمت به صورت متنی
     * @param cash        متن پیشفرض
     * @return متن فرمت‌شده برای نمایش
     */
    public static String getPaymentLabel(Context context, String priceState, String priceString, String cash) {
        try {
            // Example: state "CASH" with price "12000" gives "12000", a space, then the cash label
            // string.
            if (priceState.contentEquals("CASH"))
                return String.format("%s %s", priceString, context.getString(R.string.text_pay_cash));
            else if (priceState.contentEquals("CREDIT"))
                return String.format("%s %s", priceString, context.getString(R.string.text_pay_ewallet));
        } catch (Exception ignored) {
        }
        // Reached for any other state, including null, and then returns the caller's text
        // unchanged.
        return cash;
    }

    // ====================== مدیریت User-Agent ======================

    public static String getAgent(Context context) {
        // Eight placeholders are filled in argument order, and the fixed fields between them sit
        // at set pipe-separated positions. Reordering the arguments shifts every later field.
        try {
            // ساخت User-Agent: نسخه، نسخه اندروید، زبان، مدل گوشی، شناسه دستگاه، نوع شبکه و شناسه ثابت
            return String.format("%s|passenger|ANDROID|%s|103013000|%s|%s|%s|%s|taxi.tap30.passenger|0|1|cafe|43211|%s|%s", "v3.0", "5.32.21", String.valueOf(Build.VERSION.SDK_INT), AppUtils.getLanguageCode(), AppUtils.getModel(), AppUtils.getAndroidId(context), NetworkInfo.getNetworkType(context), "YOUR_DEVICE_ID");
        } catch (Exception e) {
            // Fixed string returned when any device or network lookup throws.
            return "v3|passenger|ANDROID|3.13.0|103013000|29|fa|Note|e2c51c58bc957688|taxi.tap30.passenger|0|1|cafe|43211|WIFI||YOUR_DEVICE_ID";
        }
    }

    // ====================== ثبت گزارش ======================

    /**
     * بررسی وضعیت نوع سرویس تحویل (BIKE_DELIVERY یا DELIVERY)
     *
     * @param serviceCategory نوع دسته‌بندی
     * @return Boolean وضعیت تحویل بودن سرویس
     */
    public static boolean isDeliveryType(String serviceCategory) {
        try {
            // A null category throws inside and yields false.
            return serviceCategory.contentEquals("BIKE_DELIVERY") || serviceCategory.contentEquals("DELIVERY");
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * Removing the flag lets the next logTripEvent send the trip report again.
     */
    public static void clearServiceCache(Context context){
        try {
            SharedPreferences mSharedPref = context.getSharedPreferences("mpnRIDE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.remove("SOLLAFEN_SERVICE_CACHE");
            editor.apply();
            editor.commit();
        } catch (Exception ignored) {

        }
    }
    /**
     * ثبت گزارش سفر در صورت عدم وجود کش
     *
     * @param context       کانتکست اپلیکیشن
     * @param serviceName   نام سرویس
     * @param tripSollafenData اطلاعات سفر
     */
    public static void logTripEvent(Context context, String serviceName, Tap30CheckTripData tripSollafenData) {
        try {
            // The report goes out at most once while the flag stays set.
            if (isServiceCached(context))
                return;

            // Points 0, 1 and 2 are the origin, first destination and second destination. For a
            // single-destination ride the third is (0, 0).
            ReportSender.sendReportWithCallback(context, "RIDE_TRIP", getCategoryTitle(context, tripSollafenData.getActiveRide().getServiceCategoryType()), "tap33", tripSollafenData.getActiveRide().getPriceDetail().getTripPrice(), serviceName, getRideLatLng(tripSollafenData.getActiveRide(), 0), getRideLatLng(tripSollafenData.getActiveRide(), 1), getRideLatLng(tripSollafenData.getActiveRide(), 2), new BaseResponseNetwork() {
                private void markServiceCached() {
                    try {
                        SharedPreferences mSharedPref = context.getSharedPreferences("mpnRIDE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPref.edit();
                        editor.putBoolean("SOLLAFEN_SERVICE_CACHE", true);
                        editor.apply();
                        editor.commit();
                    } catch (Exception ignored) {

                    }
                }

                public void onTripLogged(Boolean response) {
                    // The flag is set only when the server returns true. A false result or an
                    // error leaves it unset, so the next call reports again.
                    if (response) {
                        markServiceCached();
                    }
                }

                @Override
                public void onError(String exceptionMessage) {
                    NetworkCallbacks.notifyError(this, exceptionMessage);
                }

                @Override
                public void onErrorInternetConnection() {
                    NetworkCallbacks.notifyNoInternet(this);
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    NetworkCallbacks.notifyStart(this);
                }

                @Override
                public void onSuccess(Object result) {
                    onTripLogged((Boolean) result);
                }
            });
        } catch (Exception ignored) {
        }
    }


    // ====================== سایر متدهای کمکی ======================

    /**
     * ارسال اعلان وضعیت سفر
     *
     * @param context       کانتکست اپلیکیشن
     * @param serviceName   نام سرویس
     * @param tripSollafenData اطلاعات سفر
     */
    public static void broadcastTripStatus(Context context, String serviceName, Tap30CheckTripData tripSollafenData) {
        // Receivers filter on the action string and read the service name and trip data from the
        // extras.
        Intent finishIntent = new Intent();
        finishIntent.putExtra("INTENT_SERVICE_NAME", serviceName);
        // The trip data is stored under its class name as the key, so receivers must read it with
        // the same key.
        finishIntent.putExtra(Tap30CheckTripData.class.getName(), tripSollafenData);
        finishIntent.setAction("INTENT_ACTION_TAXI_STATUS");
        // Setting the package limits delivery to receivers inside this app.
        finishIntent.setPackage(context.getPackageName());
        context.sendBroadcast(finishIntent);
    }

}
