/*
 * Receives the outcome of an active-ride lookup started by firstCheckTrip and posts a task to the
 * main thread for each one: the reply goes to TripStatusResultTask, a server error to
 * TripStatusErrorTask, a connection error to TripStatusRetryTask and the start to
 * TripStartMessageTask. Polls from checkTrip use their own inline callback instead.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

class TripStatusCallback implements BaseResponseNetwork<SnappTripResponse2> {
    final FragmentTaxiServiceSnapp fragment;

    TripStatusCallback(FragmentTaxiServiceSnapp fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SnappTripResponse2 response) {
        // A detached fragment drops the reply, which ends the lookup chain.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new TripStatusResultTask(this, response));
    }

    @Override
    public void onError(String message) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new TripStatusErrorTask(this, message));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new TripStatusRetryTask(this));
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new TripStartMessageTask(this));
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
