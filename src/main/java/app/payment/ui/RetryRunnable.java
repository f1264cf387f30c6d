/*
 * Runs on the UI thread after a tap33 token refresh and re-runs the request chosen by the
 * callback's retryCode: 10011 resubmits the payment, 10012 reloads the credit, and any other code
 * does nothing.
 */
package app.payment.ui;

/**
 * Internal runnable: retries the failed tap33 payment/credit flow after login.
 */
class RetryRunnable implements Runnable {

    final PaymentResultCallback callback;

    RetryRunnable(PaymentResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PaymentResultCallback holder = callback;
        int retryCode = holder.retryCode;
        if (retryCode == 10011) {
            holder.fragment.submitTap33Payment();

        } else if (retryCode == 10012) {
            holder.fragment.fetchTap33Credit();

        }
    }
}
