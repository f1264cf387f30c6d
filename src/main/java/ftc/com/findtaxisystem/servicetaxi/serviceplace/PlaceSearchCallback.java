/*
 * Receives the events of one searchSnappPlaces request started by
 * SelectPlaceDialog.getPlaceMaster. It forwards each event to the UI thread as a Runnable that
 * works on the dialog: ShowLoadingRunnable on start, AddPredictionsRunnable on success,
 * HideLoadingRunnable on finish and RetryPlaceRunnable on error. It keeps the search text so the
 * retry repeats the same query. Each forward is skipped once the dialog has no activity.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappLocationResponse;

class PlaceSearchCallback implements BaseResponseNetwork<SnappLocationResponse> {
    final SelectPlaceDialog dialog;
    final String input;

    PlaceSearchCallback(final SelectPlaceDialog dialog, final String input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onStart() {
        if (this.dialog.getActivity() != null) {
            this.dialog.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
        }
    }

    @Override
    public void onSuccess(final SnappLocationResponse response) {
        if (this.dialog.getActivity() != null) {
            this.dialog.getActivity().runOnUiThread(new AddPredictionsRunnable(this, response));
        }
    }

    @Override
    public void onFinish() {
        if (this.dialog.getActivity() != null) {
            this.dialog.getActivity().runOnUiThread(new HideLoadingRunnable(this));
        }
    }

    // On failure the search is retried with getPlace.
    @Override
    public void onError(final String s) {
        if (this.dialog.getActivity() != null) {
            this.dialog.getActivity().runOnUiThread(new RetryPlaceRunnable(this));
        }
    }

    @Override
    public void onErrorInternetConnection() {
    }
}
