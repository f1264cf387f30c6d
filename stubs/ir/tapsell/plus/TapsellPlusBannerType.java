/*
 * Sizes only; no banner of any size is drawn.
 */
package ir.tapsell.plus;

/**
 * Stand-in for Tapsell Plus's banner sizes (ir.tapsell.plus, not served here).
 */
public enum TapsellPlusBannerType {
    BANNER_320x50,
    BANNER_320x100,
    BANNER_250x250,
    BANNER_300x250
}
