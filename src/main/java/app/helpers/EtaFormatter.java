/*
 * Turns a distance into a Persian arrival-time label: -1 or Double.MAX_VALUE means no driver
 * nearby, and other values become minutes.
 */
package app.helpers;

public abstract class EtaFormatter {
    public static String formatEta(double distance) {
        // Minutes at 10 distance units per hour. For example, 1.2 gives round(7.2) = 7 and is
        // shown as 7 minutes, 0.1 gives 1 and reads as under a minute, and 2 gives 12 and reads as
        // over ten minutes.
        long res = Math.round(distance / 10 * 60);
        return (distance == -1d || distance == Double.MAX_VALUE) ? "راننده ای در محدوده وجود نیست" :
                res <= 1 ? "کمتر از 1 دقیقه" : res >= 10 ? "بیشتر از 10 دقیقه" : "" + res + " دقیقه";
    }
}
