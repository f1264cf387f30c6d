/*
 * Shows the connecting message with a cancel button on the fragment's messageBar while a token
 * refresh runs. The button, through LoginFinishClickListener, closes the activity rather than
 * cancelling a ride.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.R;

class LoginStartMessageTask implements Runnable {
    final LoginCallback callback;

    LoginStartMessageTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showPinJumpWithButton(callback.fragment.getString(R.string.connectToServer),
                callback.fragment.getString(R.string.cancel),
                new LoginFinishClickListener(this));
        callback.fragment.messageBar.show();
    }
}
