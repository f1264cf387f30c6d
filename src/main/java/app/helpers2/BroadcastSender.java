/*
 * Sends implicit broadcasts with fixed action strings and no extras, so receivers registered for
 * those actions learn that taxi status, invoice, profile, wallet or favourite places changed.
 * sendChangeInvoice, sendChangeProfile and sendSyncFavorite swallow any exception from building or
 * sending the intent, while sendClearTaxiStatus and sendChangeWallet let it reach the caller.
 */
package app.helpers2;

import android.content.Context;
import android.content.Intent;

public abstract class BroadcastSender {

    public static void sendClearTaxiStatus(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("INTENT_ACTION_CLEAR_TAXI_STATUS");
        context.sendBroadcast(localIntent);
    }

    public static void sendChangeInvoice(Context context) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction("INTENT_ACTION_CHANGE_INVOICE");
            context.sendBroadcast(mIntent);
        } catch (Exception ignored) {
        }
    }

    public static void sendChangeProfile(Context context) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction("INTENT_ACTION_CHANGE_PROFILE");
            context.sendBroadcast(mIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * With no try block here, a failure in sendBroadcast, or a null context, throws to the caller.
     */
    public static void sendChangeWallet(Context context) {

        Intent mIntent = new Intent();
        mIntent.setAction("INTENT_ACTION_CHANGE_WALLET");
        context.sendBroadcast(mIntent);
    }

    /**
     * Tells the map screen that the favourite places changed, so it reloads them.
     */
    public static void sendSyncFavorite(Context context) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction("INTENT_ACTION_SYNC_FAVORITE");
            context.sendBroadcast(mIntent);
        } catch (Exception ignored) {
        }
    }
}
