/*
 * Click handler for the message shown when the first page comes back empty or null. A click makes
 * the fragment's activity handle a back press.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;

class NoFlightsBackClickListener implements View.OnClickListener {
    final FlightResultRunnable runnable;

    NoFlightsBackClickListener(FlightResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().onBackPressed();
    }
}
