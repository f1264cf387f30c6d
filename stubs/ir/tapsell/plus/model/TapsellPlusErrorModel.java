/*
 * Carries only a message, as showStandardBannerAd sends it.
 */
package ir.tapsell.plus.model;

/**
 * Stand-in for Tapsell Plus's error answer (ir.tapsell.plus, not served here).
 */
public class TapsellPlusErrorModel {

    private final String errorMessage;

    public TapsellPlusErrorModel(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
