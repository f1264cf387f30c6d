/*
 * Click handler that FlightResultRunnable uses when handling a response threw an exception. A
 * click makes the fragment's activity handle a back press.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;

class ErrorBackClickListener implements View.OnClickListener {
    final FlightResultRunnable runnable;

    ErrorBackClickListener(FlightResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().onBackPressed();
    }
}
