/*
 * Handles an expired token reported by the translation stage the same way ShowExpiredTokenRunnable
 * does, passing the activity and the expire-token message to StringEncoder.showExpireToken.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.StringEncoder;

class ShowTrainTokenExpiredRunnable implements Runnable {
    final TrainTranslateCallback callback;

    ShowTrainTokenExpiredRunnable(TrainTranslateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        StringEncoder.showExpireToken(callback.fragment.getActivity(), R.string.msg_expire_token);
    }
}
