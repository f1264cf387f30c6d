/*
 * Turns the five network callbacks of a trip-status request into UI work by posting a matching
 * Runnable with runOnUiThread. Start disables the tabs and shows a waiting bar, and finish
 * re-enables the tabs. Success goes to reply handling, errors go to token renewal or a new check,
 * and a lost connection offers a retry. Each posted task reaches the fragment through this
 * object's task field.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

class TripResponseCallback implements BaseResponseNetwork<SnappTripResponse2> {
    final CheckTripTask task;

    TripResponseCallback(final CheckTripTask checkTripTask) {
        this.task = checkTripTask;
    }

    @Override
    public void onError(String message) {
        // Every callback first checks that the fragment still has an activity. Without one there
        // is no activity to post to, so the event is dropped silently.
        if (task.fragment.getActivity() == null) {
            return;
        }
        task.fragment.getActivity().runOnUiThread(new HandleErrorTask(TripResponseCallback.this, message));
    }

    @Override
    public void onErrorInternetConnection() {
        if (task.fragment.getActivity() == null) {
            return;
        }
        task.fragment.getActivity().runOnUiThread(new NoInternetTask(TripResponseCallback.this));
    }

    @Override
    public void onFinish() {
        if (task.fragment.getActivity() == null) {
            return;
        }
        task.fragment.getActivity().runOnUiThread(new HideLoadingTask(TripResponseCallback.this));
    }

    @Override
    public void onStart() {
        if (task.fragment.getActivity() == null) {
            return;
        }
        task.fragment.getActivity().runOnUiThread(new ShowLoadingTask(TripResponseCallback.this));

    }

    @Override
    public void onSuccess(SnappTripResponse2 snappTripResponse2) {

        if (task.fragment.getActivity() == null) {
            return;
        }
        task.fragment.getActivity().runOnUiThread(new HandleTripResponseTask(TripResponseCallback.this, snappTripResponse2));

    }
}
