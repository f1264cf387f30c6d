/*
 * Runs on the UI thread when a search starts. It looks up the toolbar again from the activity and
 * shows its progress indicator. On the first page it also shows an animated waiting message whose
 * button goes back.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import ftc.com.findtaxisystem.R;

class ShowToolbarRunnable implements Runnable {
    final FlightSearchCallback callback;

    ShowToolbarRunnable(FlightSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.toolbar = callback.fragment.getActivity().findViewById(R.id.toolbar);
        callback.fragment.toolbar.showProgress();
        if (callback.page == 0) {
            callback.fragment.messageBar.showAnimatedMessage("anim_flght.json", callback.fragment.getString(R.string.MSG_PLEASE_REFRESH_PAGE), callback.fragment.getString(R.string.BACK_TO_LAST_PAGE), new BackPressedClickListener(this));
        }
    }
}
