/*
 * Forwards each event of a request returning a Tap30CheckMobile result to a matching Runnable run
 * on the fragment's UI thread. The fragment and trip id are kept so that the buttons those
 * runnables create act on the same trip. onStart disables the service tabs and shows a connecting
 * bar, and onFinish re-enables them. Success, error and no-connection each get a separate handler.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckMobile;

class CheckMobileCallback implements BaseResponseNetwork<Tap30CheckMobile> {

    final FragmentRunningServiceMapIr fragment;
    final String tripId;

    CheckMobileCallback(FragmentRunningServiceMapIr fragment, String tripId) {
        this.fragment = fragment;
        this.tripId = tripId;
    }

    @Override
    public void onSuccess(Tap30CheckMobile response) {
        // The response itself is not passed on, because the success runnable needs only the
        // fragment.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CheckMobileSuccessRunnable(CheckMobileCallback.this));

    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CheckMobileErrorRunnable(CheckMobileCallback.this, error));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CheckMobileNoInternetRunnable(CheckMobileCallback.this));

    }


    @Override
    public void onFinish() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CheckMobileFinishRunnable(CheckMobileCallback.this));

    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new CheckMobileStartRunnable(CheckMobileCallback.this));

    }
}
