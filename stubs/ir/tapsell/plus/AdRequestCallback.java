/*
 * Both callbacks are empty, so a subclass overrides only the ones it needs.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

/**
 * Stand-in for Tapsell Plus's ad request callback (ir.tapsell.plus, not served here).
 */
public abstract class AdRequestCallback {

    public void response(TapsellPlusAdModel adModel) {
    }

    public void error(String message) {
    }
}
