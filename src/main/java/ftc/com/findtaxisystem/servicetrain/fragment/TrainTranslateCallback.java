/*
 * Receives the result of the last stage, where TrainDataLoader turns the service response into
 * train items. Each event is posted to the activity's UI thread as its own Runnable, and only
 * while the fragment still has an activity. A list goes to ShowTrainListRunnable. Errors and
 * connection failures offer a retry of this stage alone, no data offers only a return button, and
 * an expired token goes to the shared expired-token handler.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import java.util.ArrayList;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;

class TrainTranslateCallback implements BaseResponseNetwork<ArrayList<RajaTrainResponseItem>> {
    final FragmentListWentTrain fragment;
    /**
     * The response being translated, kept so retry buttons can translate it again without a new
     * network request.
     */
    final GetServiceForResponseData data;

    TrainTranslateCallback(FragmentListWentTrain fragment, GetServiceForResponseData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new TrainShowLoadingRunnable(this));
    }

    @Override
    public void onSuccess(final ArrayList<RajaTrainResponseItem> list) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowTrainListRunnable(this, list));
    }

    @Override
    public void onError(String message) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowTrainErrorRunnable(this));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new TrainRetryInternetRunnable(this));
    }

    @Override
    public void onExpireToken() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowTrainTokenExpiredRunnable(this));
    }

    @Override
    public void onNoData(String message) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowNoDataRunnable(this));
    }
}
