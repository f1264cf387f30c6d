/*
 * Applies one page of search results on the UI thread. A non-empty page is appended to the
 * fragment's adapter and advances currentPage. On the first page it also shows the filters and
 * asks for day prices. An empty or failed first page shows an error message, while later pages
 * show nothing. Either way, the list is then re-sorted by the checked sort option.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;
import android.widget.RadioGroup;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlightResponse;

class FlightResultRunnable implements Runnable {
    final FlightSearchCallback callback;
    final DomesticFlightResponse response;

    FlightResultRunnable(FlightSearchCallback callback, DomesticFlightResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A null response or an empty flight list both count as no results. A null flight list
            // throws and ends up in the catch below.
            if (response != null && response.getFlightList().size() > 0) {
                if (callback.fragment.currentPage == 0) {
                    callback.fragment.filter.setVisibility(View.VISIBLE);
                    callback.fragment.getMinPrice();
                }
                callback.fragment.mAdapter.setCity(response.getFromCity(), response.getToCity());
                callback.fragment.mAdapter.addItems(response.getFlightList());
                // Only this branch advances currentPage and clears isLoading, which lets the
                // scroll listener ask for the next page.
                callback.fragment.currentPage++;
                callback.fragment.messageBar.hide();
                callback.fragment.isLoading = false;
                callback.fragment.setupSort(View.VISIBLE);
            } else {
                if (callback.page == 0) {
                    callback.fragment.messageBar.showError(callback.fragment.getString(R.string.MSG_ERROR_FETCH_INFO), callback.fragment.getString(R.string.RETRY), new NoFlightsBackClickListener(this));
                }
            }
        } catch (Exception e) {
            if (callback.page == 0) {
                callback.fragment.messageBar.showError(callback.fragment.getString(R.string.MSG_ERROR_FETCH_INFO), callback.fragment.getString(R.string.RETRY), new ErrorBackClickListener(this));
            }
        }
        RadioGroup rgFilter = callback.fragment.view.findViewById(R.id.rg_filter);
        // This runs after success and failure alike, so the list keeps the order picked in
        // rg_filter. Any choice other than rb_price sorts by time.
        if (rgFilter.getCheckedRadioButtonId() == R.id.rb_price) {
            callback.fragment.mAdapter.sortByMoney();
        } else {
            callback.fragment.mAdapter.sortByTime();
        }
    }
}
