/*
 * After a token refresh succeeds, resumes the interrupted step. Trip creation and trip checks both
 * restart from the active-ride lookup, which creates a trip only when no ride comes back. A cancel
 * is resent with its saved flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

class RetryTokenResultTask implements Runnable {
    final LoginCallback callback;

    RetryTokenResultTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 0: trip creation, 1: trip check, 2: cancel
        if (callback.retryAction == 0 ||
                callback.retryAction == 1) {
            callback.fragment.firstCheckTrip();
        } else if (callback.retryAction == 2) {
            callback.fragment.cancelTripSnapp(callback.cancelFlag);
        }
    }
}
