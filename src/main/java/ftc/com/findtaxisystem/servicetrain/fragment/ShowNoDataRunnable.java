/*
 * Shown when the translation stage reports no data. It displays a notification whose return button
 * closes the hosting activity instead of retrying.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.R;

class ShowNoDataRunnable implements Runnable {
    final TrainTranslateCallback callback;

    ShowNoDataRunnable(TrainTranslateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.msg_notification),
                callback.fragment.getString(R.string.msg_return),
                new NoDataFinishClickListener(this));
    }
}
