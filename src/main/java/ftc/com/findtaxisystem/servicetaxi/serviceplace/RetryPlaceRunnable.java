/*
 * Repeats a failed search on the UI thread through the dialog's getPlace, using the input text the
 * callback kept.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

class RetryPlaceRunnable implements Runnable {
    final PlaceSearchCallback callback;

    RetryPlaceRunnable(final PlaceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.getPlace(this.callback.input);
    }
}
