/*
 * Token-refresh callback for the tap33 flows. onStart and onFinish lock and unlock the fragment's
 * amount field, pay button and cancelability on the UI thread, and onSuccess posts a RetryRunnable
 * that re-runs the request named by retryCode. It uses the fragment's package-private btnPay and
 * edtPrice directly, so the credit form must already be built.
 */
package app.payment.ui;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;

/**
 * Internal callback: retries the failed tap33 payment/credit flow after login.
 */
class PaymentResultCallback implements BaseResponseNetwork {

    final CreditPaymentFragment fragment;
    final int retryCode;

    PaymentResultCallback(CreditPaymentFragment fragment, int retryCode) {
        this.fragment = fragment;
        this.retryCode = retryCode;
    }

    /**
     * The refreshed-login payload is cast to Boolean, and the retry is posted whenever the
     * fragment is still attached.
     */
    public void onResultReady(Boolean result) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new RetryRunnable(this));
        }
    }

    private void enableForm() {
        fragment.btnPay.hideLoading();
        fragment.setCancelable(true);
        fragment.edtPrice.setEnabled(true);
        fragment.btnPay.setEnabled(true);
    }

    private void disableForm() {
        fragment.btnPay.showLoading();
        fragment.setCancelable(false);
        fragment.edtPrice.setEnabled(false);
        fragment.btnPay.setEnabled(false);
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> disableForm());
        }
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> enableForm());
        }
    }

    @Override
    public void onSuccess(Object o) {
        onResultReady((Boolean) o);
    }
}
