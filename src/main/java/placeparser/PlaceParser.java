/*
 * Turns a geo URI string into a place with latitude, longitude and an optional name. parse strips
 * the scheme, splits off the query after '?', and reads the path with fromCoordinates. If that
 * yields nothing or exactly 0,0, each q= part of the query is decoded and read the same way, and
 * the last readable one wins. Coordinates are range-checked and rounded to the configured
 * precision, and every failure, including a thrown exception, ends in null.
 */
package placeparser;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.place.Place2;
import app.place.PlaceImpl;

/**
 * Reads a place from a geo URI (RFC 5870 and the Android forms): "geo:35.7,51.4",
 * "geo:35.7,51.4;u=20?z=16", or "geo:0,0?q=35.7,51.4(Label)". A "0,0" point with a query that
 * holds coordinates takes the query's coordinates and its label as the name. Anything without
 * usable coordinates gives null.
 */
public class PlaceParser {

    /**
     * Two signed decimals separated by a comma, with optional spaces, then an optional
     * parenthesised label as group 3. The match is anchored only at the start, so trailing text is
     * ignored; exponents and a leading '+' do not match.
     */
    private static final Pattern COORDINATES =
            Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*(?:\\((.*)\\))?");

    /**
     * Decimal places the coordinates are rounded to; 0 or less keeps them as given.
     */
    private final int precision;

    public PlaceParser(int precision) {
        this.precision = precision;
    }

    public Place2 parse(String geoUri) {
        try {
            if (geoUri == null) {
                return null;
            }
            String text = geoUri.trim();
            // Case-insensitive, so "GEO:" is accepted too.
            if (!text.regionMatches(true, 0, "geo:", 0, 4)) {
                return null;
            }
            text = text.substring(4);
            String query = null;
            int queryStart = text.indexOf('?');
            if (queryStart >= 0) {
                query = text.substring(queryStart + 1);
                text = text.substring(0, queryStart);
            }

            PlaceImpl place = fromCoordinates(text);

            // Android's "geo:0,0?q=lat,lng(label)" puts the real point in the query.
            if (query != null && (place == null || (place.getLatitude() == 0 && place.getLongitude() == 0))) {
                for (String part : query.split("&")) {
                    if (part.startsWith("q=")) {
                        PlaceImpl fromQuery = fromCoordinates(Uri.decode(part.substring(2)));
                        if (fromQuery != null) {
                            place = fromQuery;
                        }
                    }
                }
            }
            return place;
        } catch (Exception e) {
            return null;
        }
    }

    private PlaceImpl fromCoordinates(String text) {
        // Parameters such as ";u=20" or ";crs=wgs84" follow the coordinates.
        int parameters = text.indexOf(';');
        // A ';' cuts off parameters only when there is no '(' label, so a label such as "A;B"
        // stays whole. For example, "35.7,51.4;u=20" is matched as "35.7,51.4".
        Matcher matcher = COORDINATES.matcher(parameters >= 0 && text.indexOf('(') < 0 ? text.substring(0, parameters) : text);
        if (!matcher.find()) {
            return null;
        }
        double latitude = Double.parseDouble(matcher.group(1));
        double longitude = Double.parseDouble(matcher.group(2));
        // Out-of-range values, e.g. 95,10, make the whole text unusable rather than being clamped.
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return null;
        }
        PlaceImpl place = new PlaceImpl()
                .setLatitude(round(latitude))
                .setLongitude(round(longitude));
        if (matcher.group(3) != null && !matcher.group(3).isEmpty()) {
            place.setName(matcher.group(3));
        }
        return place;
    }

    private double round(double value) {
        if (precision <= 0) {
            return value;
        }
        double scale = Math.pow(10, precision);
        // For precision 3, 35.71529 becomes Math.round(35715.29) / 1000 = 35715 / 1000 = 35.715.
        return Math.round(value * scale) / scale;
    }
}
