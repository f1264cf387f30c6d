/*
 * Only TAPSELL is listed.
 */
package ir.tapsell.plus.model;

/**
 * Stand-in for Tapsell Plus's ad network names (ir.tapsell.plus, not served here).
 */
public enum AdNetworks {
    TAPSELL
}
