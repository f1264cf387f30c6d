/*
 * Every callback is empty, so a subclass overrides only the ones it needs.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

/**
 * Stand-in for Tapsell Plus's ad show listener (ir.tapsell.plus, not served here).
 */
public abstract class AdShowListener {

    public void onOpened(TapsellPlusAdModel adModel) {
    }

    public void onError(TapsellPlusErrorModel errorModel) {
    }
}
