/*
 * Runs on the UI thread when a search reports no network connection. For the first page only, it
 * hides the sort buttons and shows a message whose button retries that same page.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;

import ftc.com.findtaxisystem.R;

class ConnectionErrorRunnable implements Runnable {
    final FlightSearchCallback callback;

    ConnectionErrorRunnable(FlightSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.page == 0) {
            callback.fragment.setupSort(View.GONE);
            callback.fragment.messageBar.showError(callback.fragment.getString(R.string.CHECK_NETWORK_CONNECTION), callback.fragment.getString(R.string.RETRY), new RetrySearchClickListener(this));
        }
    }
}
