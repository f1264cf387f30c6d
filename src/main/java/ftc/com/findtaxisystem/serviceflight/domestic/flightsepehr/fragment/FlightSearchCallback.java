/*
 * Receives the network events of one flight search and moves each onto the UI thread as a small
 * Runnable. Every event is dropped when the fragment has no activity, for example after it was
 * detached. The page number it was built with lets the runnables show full-screen messages only
 * for the first page, and lets retries repeat the same page.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlightResponse;

class FlightSearchCallback implements BaseResponseNetwork<DomesticFlightResponse> {
    final FragmentListWentDomestic fragment;
    /**
     * Zero-based page this search asked for; zero means a fresh list.
     */
    final int page;

    FlightSearchCallback(FragmentListWentDomestic fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(final DomesticFlightResponse response) {
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().runOnUiThread(new FlightResultRunnable(this, response));
    }

    @Override
    public void onError(final String message) {
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().runOnUiThread(new ServerErrorRunnable(this, message));
    }

    @Override
    public void onErrorInternetConnection() {
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().runOnUiThread(new ConnectionErrorRunnable(this));
    }

    @Override
    public void onFinish() {
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().runOnUiThread(new FinishLoadingRunnable(this));

    }

    @Override
    public void onStart() {
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().runOnUiThread(new ShowToolbarRunnable(this));
    }
}
