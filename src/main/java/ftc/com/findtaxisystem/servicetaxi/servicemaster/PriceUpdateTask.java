/*
 * Applies up to four fetched prices to the fragment's taxi list on the UI thread. Index 0 updates
 * the base taxi's row. Indexes 1 to 3 become extra rows of types 2, 3 and 4, cloned from the base
 * taxi and added only when their price is not "0". Any failure falls back to updating the base row
 * alone, and then to a "-" price.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;

import java.util.ArrayList;

class PriceUpdateTask implements Runnable {
    final PriceCallback callback;
    final ArrayList prices;

    PriceUpdateTask(PriceCallback priceCallback, ArrayList prices) {
        this.callback = priceCallback;
        this.prices = prices;
    }

    @Override
    public void run() {
        try {
            // The clones are made and typed before any row changes, so a failure here reaches the
            // fallback before the list is touched.
            CheckTaxi variant2 = this.callback.checkTaxi.clone();
            CheckTaxi variant3 = this.callback.checkTaxi.clone();
            CheckTaxi variant4 = this.callback.checkTaxi.clone();
            variant2.setType(2);
            variant3.setType(3);
            variant4.setType(4);
            this.callback.fragment.taxiListServiceAdapter.update(this.callback.checkTaxi.getNameE(), (PriceResponse) this.prices.get(0), this.callback.checkTaxi.getType());
            // Example: the prices "120000", "0", "95000", "0" update the base row and add only the
            // type 3 row.
            if (!((PriceResponse) this.prices.get(1)).getPrice().contentEquals("0")) {
                this.callback.fragment.taxiListServiceAdapter.addItem(variant2);
                this.callback.fragment.taxiListServiceAdapter.update(variant2.getNameE(), (PriceResponse) this.prices.get(1), variant2.getType());
            }
            if (!((PriceResponse) this.prices.get(2)).getPrice().contentEquals("0")) {
                this.callback.fragment.taxiListServiceAdapter.addItem(variant3);
                this.callback.fragment.taxiListServiceAdapter.update(variant3.getNameE(), (PriceResponse) this.prices.get(2), variant3.getType());
            }
            if (!((PriceResponse) this.prices.get(3)).getPrice().contentEquals("0")) {
                this.callback.fragment.taxiListServiceAdapter.addItem(variant4);
                this.callback.fragment.taxiListServiceAdapter.update(variant4.getNameE(), (PriceResponse) this.prices.get(3), variant4.getType());
            }
        } catch (Exception e) {
            try {
                // Fewer than four prices also end up here, and any rows already added stay in the
                // list. The base row is updated again from index 0, and if even that fails, its
                // price is set to "-".
                this.callback.fragment.taxiListServiceAdapter.update(this.callback.checkTaxi.getNameE(), (PriceResponse) this.prices.get(0), this.callback.checkTaxi.getType());
            } catch (Exception e2) {
                this.callback.fragment.taxiListServiceAdapter.updatePrice(this.callback.checkTaxi.getNameE(), "-");
            }
        }
    }
}
