/*
 * UI-thread handler for a failed price request that chooses by message text. "401" asks the
 * fragment for a new token through createReTokenSnapp. "404" and any other text mark the row's
 * price and show a toast.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import ftc.com.findtaxisystem.util.ToastUtil;

class PriceErrorTask implements Runnable {
    final PriceCallback callback;
    final String message;

    PriceErrorTask(PriceCallback priceCallback, String message) {
        this.callback = priceCallback;
        this.message = message;
    }

    @Override
    public void run() {
        // The message is compared as text, so an HTTP code matches only when it arrives as exactly
        // these digits.
        if (this.message.contentEquals("401")) {
            this.callback.fragment.createReTokenSnapp(this.callback.checkTaxi);
        } else if (this.message.contentEquals("404")) {
            // Marked "--" with a fixed toast text, unlike the "-" and server message used for
            // other errors.
            this.callback.fragment.taxiListServiceAdapter.updatePrice(this.callback.checkTaxi.getNameE(), "--");
            ToastUtil.show(this.callback.fragment.getActivity(), "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0627\u0633\u0646\u067e \u0641\u0639\u0644\u0627 \u0642\u0637\u0639 \u0634\u062f\u0647 \u0627\u0633\u062a \u060c\u062f\u0631 \u0632\u0645\u0627\u0646\u06cc \u062f\u06cc\u06af\u0631 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        } else {
            this.callback.fragment.taxiListServiceAdapter.updatePrice(this.callback.checkTaxi.getNameE(), "-");
            ToastUtil.show(this.callback.fragment.getActivity(), this.message);
        }
    }
}
