/*
 * Receives the price strings fetched for one taxi, wraps them in PriceResponse objects and passes
 * them to PriceUpdateTask on the UI thread. A server error goes to PriceErrorTask with its
 * message. Connection failure, start and finish do nothing, so the row keeps whatever it already
 * shows.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import app.taxi.snapp.SnappRideUtils;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigPrice;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;

import java.util.ArrayList;

class PriceCallback implements BaseResponseNetwork<ArrayList<String>> {
    final CheckTaxi checkTaxi;
    final FragmentTaxiServiceMapIr fragment;

    PriceCallback(FragmentTaxiServiceMapIr fragmentTaxiServiceMapIr, CheckTaxi checkTaxi) {
        this.fragment = fragmentTaxiServiceMapIr;
        this.checkTaxi = checkTaxi;
    }

    @Override
    public void onSuccess(ArrayList<String> prices) {
        if (this.fragment.getActivity() != null) {
            // SnappApiClient hands back price strings; the rows take price objects with Snapp's
            // description, star and reserve from the config.
            ConfigPrice config = SnappRideUtils.getConfigPrice(this.fragment.getActivity());
            // The conversion runs on whatever thread delivers the result, before the post, and
            // keeps list order, so index 0 stays the base price that the update task reads first.
            ArrayList<PriceResponse> priceResponses = new ArrayList<>();
            for (String price : prices)
                priceResponses.add(new PriceResponse(price, config.getDesc(), config.getStar(), config.getReserve()));
            this.fragment.getActivity().runOnUiThread(new PriceUpdateTask(this, priceResponses));
        }
    }

    @Override
    public void onError(String message) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new PriceErrorTask(this, message));
        }
    }

    @Override
    public void onErrorInternetConnection() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }
}
