/*
 * Passes an expired token from the service request stage to StringEncoder.showExpireToken, along
 * with the activity and the expire-token message, from the UI thread.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.StringEncoder;

class ShowExpiredTokenRunnable implements Runnable {
    final ServiceSearchCallback callback;

    ShowExpiredTokenRunnable(ServiceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        StringEncoder.showExpireToken(callback.fragment.getActivity(), R.string.msg_expire_token);
    }
}
