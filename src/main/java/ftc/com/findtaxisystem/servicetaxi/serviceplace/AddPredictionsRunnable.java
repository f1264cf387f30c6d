/*
 * Posted to the UI thread by PlaceSearchCallback.onSuccess, it converts the response's predictions
 * with the dialog's convertToBaseFavoritePlace2 and passes them to
 * addressServiceAdapter.addItemsNew. A null or empty prediction list changes nothing, and any
 * exception, including one from a null response, is swallowed.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappLocationResponse;

class AddPredictionsRunnable implements Runnable {
    final SnappLocationResponse response;
    final PlaceSearchCallback callback;

    AddPredictionsRunnable(final PlaceSearchCallback callback, final SnappLocationResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (this.response.getPredictions() != null && this.response.getPredictions().size() > 0) {
                this.callback.dialog.addressServiceAdapter.addItemsNew(this.callback.dialog.convertToBaseFavoritePlace2(this.response.getPredictions()));
            }
        } catch (Exception ex) {
        }
    }
}
