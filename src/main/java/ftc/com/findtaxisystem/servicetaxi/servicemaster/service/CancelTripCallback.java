/*
 * Receives the outcome of a trip cancellation request and hands each event to a small Runnable
 * that runs on the fragment's UI thread. The fragment, the forced flag and the trip id are kept so
 * that those runnables and their retry buttons can resend the same request. onStart and onFinish
 * bracket the request by locking and then unlocking the service tabs, and success, error and
 * no-connection each get their own handler.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;

class CancelTripCallback implements BaseResponseNetwork<SnapCancelTripResponse> {
    final FragmentRunningServiceMapIr fragment;
    final Boolean forced;
    final String tripId;

    CancelTripCallback(FragmentRunningServiceMapIr fragment, Boolean forced, String tripId) {
        this.fragment = fragment;
        this.forced = forced;
        this.tripId = tripId;
    }
    @Override
    public void onSuccess(SnapCancelTripResponse snapCancelTripResponse) {
        // A detached fragment has no activity, so the event is dropped instead of posting UI work
        // that could not run.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CancelTripSuccessRunnable(CancelTripCallback.this, snapCancelTripResponse));

    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CancelTripErrorRunnable(CancelTripCallback.this, error));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowNoInternetRunnable(CancelTripCallback.this));
    }


    @Override
    public void onFinish() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new HideLoadingRunnable(CancelTripCallback.this));

    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new StartLoadingRunnable(CancelTripCallback.this));

    }
}
