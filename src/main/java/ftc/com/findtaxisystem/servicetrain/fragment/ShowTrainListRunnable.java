/*
 * Delivers the translated train list to the fragment on the UI thread.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import java.util.ArrayList;

import ftc.com.findtaxisystem.R;

class ShowTrainListRunnable implements Runnable {
    final TrainTranslateCallback callback;
    final ArrayList list;

    ShowTrainListRunnable(TrainTranslateCallback callback, ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // A non-empty list hides the bar and goes to the current adapter's addItems. A null or
        // empty list shows a message whose button closes the activity.
        if (list != null && list.size() > 0) {
            callback.fragment.messageBar.hide();
            callback.fragment.mAdapter.addItems(list);
        } else {
            callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.msg_notification),
                    callback.fragment.getString(R.string.msg_return),
                    new FinishActivityClickListener(this));
        }
    }
}
