/*
 * Runs on the UI thread when the service request fails for lack of connection. It hides the sort
 * controls and shows a connection error with a retry button that resends the same request.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

import ftc.com.findtaxisystem.R;

class RetryInternetRunnable implements Runnable {
    final ServiceSearchCallback callback;

    RetryInternetRunnable(ServiceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.setupSort(View.GONE);
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.error_net_connection),
                callback.fragment.getString(R.string.key_retry_try),
                new RetryRequestClickListener(this));
    }
}
