/*
 * Shows the cancel-in-progress message on the fragment's messageBar when a cancel request starts;
 * unlike the other waiting messages, it has no button.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.R;

class ShowStartMessageTask implements Runnable {
    final SnapCancelCallback callback;

    ShowStartMessageTask(SnapCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showPinJump(callback.fragment.getString(R.string.cancelTrip));
        callback.fragment.messageBar.show();
    }
}
