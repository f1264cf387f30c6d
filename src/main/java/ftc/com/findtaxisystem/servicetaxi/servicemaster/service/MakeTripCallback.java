/*
 * Receives the events of the trip check started by RequestTripRunnable and runs a matching
 * Runnable on the fragment's UI thread for each one. It holds the RequestTripRunnable, and through
 * it the fragment and trip id that the handlers and their buttons reuse. onStart locks the tabs
 * and shows a waiting bar with a cancel button, and onFinish unlocks them. A result either shows
 * the taxi or schedules another check, and errors restart the first check.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;

class MakeTripCallback implements BaseResponseNetwork<Tap30MakeTripResponse> {
    final RequestTripRunnable runnable;

    MakeTripCallback(RequestTripRunnable requestTrip) {
        this.runnable = requestTrip;
    }

    @Override
    public void onSuccess(Tap30MakeTripResponse response) {
        if (runnable.fragment.getActivity() != null)
            runnable.fragment.getActivity().runOnUiThread(new MakeTripSuccessRunnable(MakeTripCallback.this, response));

    }

    @Override
    public void onError(String error) {
        if (runnable.fragment.getActivity() != null)
            runnable.fragment.getActivity().runOnUiThread(new MakeTripErrorRunnable(MakeTripCallback.this));
    }

    @Override
    public void onErrorInternetConnection() {
        if (runnable.fragment.getActivity() != null)
            runnable.fragment.getActivity().runOnUiThread(new MakeTripNoInternetRunnable(MakeTripCallback.this));

    }


    @Override
    public void onFinish() {
        if (runnable.fragment.getActivity() != null)
            runnable.fragment.getActivity().runOnUiThread(new MakeTripFinishRunnable(MakeTripCallback.this));

    }

    @Override
    public void onStart() {
        if (runnable.fragment.getActivity() != null)
            runnable.fragment.getActivity().runOnUiThread(new MakeTripStartRunnable(MakeTripCallback.this));
    }
}
