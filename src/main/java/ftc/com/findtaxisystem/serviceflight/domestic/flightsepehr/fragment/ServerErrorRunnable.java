/*
 * Shows the server's error message with a retry button that repeats the same page. Unlike the
 * connection error, this message appears for every page; only the hiding of the sort buttons is
 * limited to the first page.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;

import ftc.com.findtaxisystem.R;

class ServerErrorRunnable implements Runnable {
    final FlightSearchCallback callback;
    final String message;

    ServerErrorRunnable(FlightSearchCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback.page == 0) {
            callback.fragment.setupSort(View.GONE);
        }
        callback.fragment.messageBar.showError(message, callback.fragment.getString(R.string.RETRY), new ServerErrorRetryClickListener(this));
    }
}
