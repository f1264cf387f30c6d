/*
 * Runs on the UI thread from the search callback's onFinish and hides the toolbar progress
 * indicator that ShowToolbarRunnable showed.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

class FinishLoadingRunnable implements Runnable {
    final FlightSearchCallback callback;

    FinishLoadingRunnable(FlightSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.toolbar.hideProgress();
    }
}
