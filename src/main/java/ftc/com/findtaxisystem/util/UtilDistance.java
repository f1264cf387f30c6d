/*
 * Computes the great-circle distance between two latitude/longitude points with the spherical law
 * of cosines, converting the result to miles, kilometres or nautical miles. It also turns a
 * distance into a Persian-language arrival-time label. That label assumes travel at DEFAULT_SPEED,
 * rounds to whole minutes, and shows less than one minute and more than ten minutes as fixed
 * texts. The two sentinel distances -1 and Double.MAX_VALUE produce a message that no driver is
 * available in the area.
 */
package ftc.com.findtaxisystem.Util;

public class UtilDistance {
    /**
     * Speed in distance units per hour, used by getDuration as minutes = distance / 10 * 60.
     */
    public final static int DEFAULT_SPEED=10;
    /*
     * :: This routine calculates the distance between two points (given the     :
     * :: latitude/longitude of those points).                                   :
     * :: Definitions: South latitudes are negative, east longitudes are positive*
     */


    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {

        double theta = lon1 - lon2;
        // This is the cosine of the central angle between the points; for identical points it is
        // 1, so the distance comes out 0.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

        dist = Math.acos(dist);
        dist = rad2deg(dist);

        // Converts degrees of arc to statute miles: 60 nautical miles per degree times 1.1515
        // miles per nautical mile.
        dist = dist * 60 * 1.1515;

        // "K" gives kilometres and "N" gives nautical miles; any other unit, including null,
        // leaves the value in miles.
        if ("K".equals(unit)) {
            dist = dist * 1.609344;
        } else if ("N".equals(unit)) {
            dist = dist * 0.8684;
        }

        return (dist);
    }

    public static String getDuration(double distance) {

        // Worked examples: 1.5 gives 9 minutes, 0.1 gives 0.6, which rounds to 1, and 2 gives 12.
        // This is computed before the sentinel test, which still takes priority.
        long durationLong=Math.round((distance / DEFAULT_SPEED)*60);
        String duration;
        // -1 and Double.MAX_VALUE mark that no driver is in range and take precedence over the
        // minute labels.
        if((distance==-1)||(distance==Double.MAX_VALUE)){
            duration="راننده ای در محدوده موجود نیست";
        }else if(durationLong<=1){
            duration="کمتر از 1 دقیقه";
        }else if(durationLong>=10){
            // Every estimate of 10 minutes or more shares one fixed label.
            duration="بیشتر از 10 دقیقه";
        }else{
            duration=durationLong+" دقیقه";
        }

        return duration;
    }

    private static double deg2rad(double deg) {

        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {

        return (rad * 180.0 / Math.PI);
    }
}
