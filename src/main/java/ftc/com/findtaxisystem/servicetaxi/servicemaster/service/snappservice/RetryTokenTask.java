/*
 * When a token refresh fails on connection, starts another refresh at once with the same step and
 * cancel flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

class RetryTokenTask implements Runnable {
    final LoginCallback callback;

    RetryTokenTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.createReToken(callback.retryAction, callback.cancelFlag);
    }
}
