/*
 * Run on the UI thread from PlaceSearchCallback.onStart, it makes the dialog's loading indicator
 * visible while the search is running.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final PlaceSearchCallback callback;

    ShowLoadingRunnable(final PlaceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.loadingIndicator.setVisibility(View.VISIBLE);
    }
}
