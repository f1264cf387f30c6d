/*
 * Holds only the message given at construction.
 */
package ir.tapsell.plus.model;

/**
 * Stand-in for Tapsell Plus's init error (ir.tapsell.plus, not served here).
 */
public class AdNetworkError {

    private final String errorMessage;

    public AdNetworkError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
