/*
 * Receives the outcome of the service request stage started by requestService and turns each event
 * into a Runnable posted to the activity's UI thread. A success passes the response on to
 * translation. Errors show retry buttons, the loading state offers a back button, and an expired
 * token goes to the shared expired-token handler. Every method does nothing while the fragment has
 * no activity, so no UI work is posted for a detached fragment.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;

class ServiceSearchCallback implements BaseResponseNetwork<GetServiceForResponseData> {
    final FragmentListWentTrain fragment;
    /**
     * Kept so the retry listeners can resend exactly this request.
     */
    final GetServiceForRequestData data;

    ServiceSearchCallback(FragmentListWentTrain fragment, GetServiceForRequestData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
    }

    @Override
    public void onSuccess(final GetServiceForResponseData obj) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new TranslateResponseRunnable(this, obj));
    }

    @Override
    public void onError(String message) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowErrorRunnable(this));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new RetryInternetRunnable(this));
    }

    @Override
    public void onExpireToken() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowExpiredTokenRunnable(this));
    }
}
