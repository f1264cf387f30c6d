/*
 * Reports network reachability changes to one static listener and also offers a static on-demand
 * check. On each broadcast it asks ConnectivityManager for the active network and reports true
 * only when one exists and is connected or connecting. Because the listener field is static, it is
 * shared by every receiver instance: whoever assigned it last gets the callbacks, and while it is
 * null broadcasts are ignored. isConnected works without a Context argument by using the App
 * singleton's application context.
 */
package ftc.com.findtaxisystem.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ftc.com.findtaxisystem.App;

/**
 * Receiver that will receive updates about connection changes
 * interface get object from  BroadCast Receiver
 */
public class ConnectionReceiver extends BroadcastReceiver {
    //الگوی observer
    public static ConnectionReceiverListener connectionReceiverListener;


    public ConnectionReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no network at all, which counts as disconnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (connectionReceiverListener != null) {
            connectionReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectionReceiverListener {

        void onNetworkConnectionChanged(boolean isConnected);
    }
}
