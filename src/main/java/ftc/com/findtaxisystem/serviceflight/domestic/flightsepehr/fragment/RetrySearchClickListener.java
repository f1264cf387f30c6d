/*
 * Retry button of the connection error message. A click searches again for the page the failed
 * callback was created with.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;

class RetrySearchClickListener implements View.OnClickListener {
    final ConnectionErrorRunnable runnable;

    RetrySearchClickListener(ConnectionErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.searchFlight(runnable.callback.page);
    }
}
