/*
 * Receives the outcome of a cancel request and posts a task to the main thread for each one: the
 * reply goes to CancelResultTask, a server error to CancelErrorTask, a connection error to
 * ConnectionErrorTask and the start to ShowStartMessageTask. fromUser is the isUserCanceled value
 * the cancel was sent with, kept so that the retry buttons can resend it unchanged.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;

class SnapCancelCallback implements BaseResponseNetwork<SnapCancelTripResponse> {
    final FragmentTaxiServiceSnapp fragment;
    final Boolean fromUser;

    SnapCancelCallback(FragmentTaxiServiceSnapp fragment, Boolean fromUser) {
        this.fragment = fragment;
        this.fromUser = fromUser;
    }

    @Override
    public void onSuccess(SnapCancelTripResponse snapCancelTripResponse) {
        // No activity means the fragment is detached, so the outcome is dropped and no retry
        // follows.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new CancelResultTask(this, snapCancelTripResponse));
    }

    @Override
    public void onError(String message) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new CancelErrorTask(this, message));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new ConnectionErrorTask(this));
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new ShowStartMessageTask(this));
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
