/*
 * Run on the UI thread from PlaceSearchCallback.onFinish, it hides the dialog's loading indicator
 * with INVISIBLE, so the indicator keeps its layout space.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final PlaceSearchCallback callback;

    HideLoadingRunnable(final PlaceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.loadingIndicator.setVisibility(View.INVISIBLE);
    }
}
