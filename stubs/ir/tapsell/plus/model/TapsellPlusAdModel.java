/*
 * Keeps only a response id; nothing shown here creates one.
 */
package ir.tapsell.plus.model;

/**
 * Stand-in for Tapsell Plus's ad answer (ir.tapsell.plus, not served here).
 */
public class TapsellPlusAdModel {

    private final String responseId;

    public TapsellPlusAdModel(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
