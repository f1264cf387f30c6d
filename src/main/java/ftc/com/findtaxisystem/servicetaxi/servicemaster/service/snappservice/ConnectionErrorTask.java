/*
 * Runs when a cancel request fails for lack of connection: it shows the connection message with a
 * retry button on the fragment's messageBar, and the button resends the cancel with the same
 * fromUser flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.R;

class ConnectionErrorTask implements Runnable {
    final SnapCancelCallback callback;

    ConnectionErrorTask(SnapCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.info_internet_connect),
                callback.fragment.getString(R.string.retry), new RetryCancelClickListener(this));
    }
}
