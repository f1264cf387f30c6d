/*
 * Shows the animated loading message while the service request runs, with a back button that
 * passes a back press to the activity. ServiceSearchCallback.onStart posts it.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.R;

class ShowLoadingRunnable implements Runnable {
    final ServiceSearchCallback callback;

    ShowLoadingRunnable(ServiceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showAnimatedMessage("line_animation.json",
                callback.fragment.getString(R.string.msg_loading_get_data),
                callback.fragment.getString(R.string.key_backpress),
                new BackPressClickListener(this));
    }
}
