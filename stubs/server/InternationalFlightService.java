/*
 * Answers HTTP calls by host and path: handle sends each one to the config, the airport lookup, a
 * per-type counter, one of two flight searches, the redirect or a seller page, and answers 404 for
 * anything else, or null for other paths on the app host so that another service can take them.
 * Each search reads the flight file again and keeps only the asked provider's flights whose first
 * leg leaves the origin and whose last leg reaches the destination. It prices them from the adult
 * fare, with children at 75% and infants at 10%, and for a round trip pairs each outbound flight
 * with every return flight of the same airline under one package id. The search number and the
 * per-type ping counts are the only shared state, and both change only under the object's lock.
 * The redirect decodes its params and, for a seller url found in the config, builds the address
 * whose query keys sellerPage later reads back to render the booking page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the international flight back ends: the flight config, the airport search and the
 * search counter (service-host.example/api1/international/service/, international/city/,
 * link/count), the two flight search providers (charterme.info/flighti/getFlightsList for type 4,
 * api/SearchFlight sent with Host api.flightio.com for type 2), the seller redirect of the app's
 * API (ride-app.example/api1/international/redirect) and the sellers' booking pages
 * (flights.example/seller/...). Data in stubs/server/data/flightintl/. Searches filter the
 * provider's daily flights by route, date, cabin and passengers; a seller page only shows the
 * booking, nothing is ever paid here.
 */
final class InternationalFlightService implements StandInServer.Service {

    /** The hosts this service answers on (beside its path on ride-app.example). */
    static final List<String> HOSTS = List.of("service-host.example", "charterme.info", "api.flightio.com", "flights.example");

    /** Search counter pings by type. */
    private final Map<String, Integer> counts = new HashMap<>();
    private int searches;

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        String host = call.host;
        if (host.equals("ride-app.example")) {
            // Only the redirect is ours on the app's API host; other paths belong to other areas.
            return call.path.equals("/api1/international/redirect") ? redirect(query(call.query).get("params")) : null;
        }
        if (host.equals("api.flightio.com") && call.path.equals("/api/SearchFlight")) {
            return search("2", query(call.body.replaceFirst("^\\?", "")), true);
        }
        if (host.equals("charterme.info") && call.path.equals("/flighti/getFlightsList")) {
            return search(query(call.query).get("Type"), query(call.query), false);
        }
        if (host.equals("flights.example") && call.path.startsWith("/seller/")) {
            return sellerPage(call.path.substring("/seller/".length()), query(call.query));
        }
        if (host.equals("service-host.example")) {
            switch (call.path) {
                case "/api1/international/service/":
                    return StandInServer.Reply.json(200, config().toString());
                case "/api1/international/city/":
                    return places(query(call.query).get("city"));
                case "/api1/link/count":
                    return count(RideAppService.text(RideAppService.parse(call.body), "type"));
                default:
                    break;
            }
        }
        return StandInServer.Reply.status(404, "not found");
    }

    private static JsonObject config() throws IOException {
        JsonObject config = JsonParser.parseString(Data.read("flightintl/config.json")).getAsJsonObject();
        config.remove("comment");
        return config;
    }

    /** Airports whose name, code or city holds the text (ignoring case). */
    private static StandInServer.Reply places(String text) throws IOException {
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        JsonArray all = JsonParser.parseString(Data.read("flightintl/places.json")).getAsJsonObject().getAsJsonArray("list");
        for (JsonElement element : all) {
            JsonObject place = element.getAsJsonObject();
            String haystack = (RideAppService.text(place, "text") + " " + RideAppService.text(place, "yata") + " "
                    + RideAppService.text(place, "parent")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && haystack.contains(needle)) {
                found.add(place);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", found);
        return StandInServer.Reply.json(200, answer.toString());
    }

    private synchronized StandInServer.Reply count(String type) {
        int count = counts.merge(type, 1, Integer::sum);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("count", count);
        return StandInServer.Reply.json(200, answer.toString());
    }

    // ---- searches ----

    /**
     * The provider's flights on the route and day. With a return date, every outbound flight is
     * paired with each return flight of the same airline: the outbound item (its total is the
     * package's) followed by the return item, both with the package's id. The type 2 provider is
     * sent Persian (Jalali) dates.
     */
    private StandInServer.Reply search(String provider, Map<String, String> request, boolean persianDates) throws IOException {
        String searchId;
        synchronized (this) {
            searchId = "intl-" + (++searches);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("searchid", searchId);
        JsonArray list = new JsonArray();
        answer.add("datalist", list);
        answer.add("days", new JsonObject());

        LocalDate depart = date(request.get("DepartDate"), persianDates);
        String returnText = request.get("ReturnDate");
        boolean roundTrip = returnText != null && !returnText.isEmpty() && !returnText.equals("null");
        LocalDate back = roundTrip ? date(returnText, persianDates) : null;
        String origin = request.getOrDefault("Origin", "");
        String destination = request.getOrDefault("Destination", "");
        if (depart == null || depart.isBefore(LocalDate.now()) || (roundTrip && (back == null || back.isBefore(depart)))) {
            return StandInServer.Reply.json(200, answer.toString());
        }
        String cabin = request.getOrDefault("CabinType", "");
        int adults = number(request.get("Adult"), 1);
        int children = number(request.get("Child"), 0);
        int infants = number(request.get("Infant"), 0);

        JsonObject data = JsonParser.parseString(Data.read("flightintl/flights.json")).getAsJsonObject();
        JsonObject cities = data.getAsJsonObject("cities");
        int n = 0;
        for (JsonElement element : data.getAsJsonArray("flights")) {
            JsonObject flight = element.getAsJsonObject();
            if (!provider(flight, provider) || !route(flight, origin, destination)) {
                continue;
            }
            Long fare = fare(flight, cabin);
            if (fare == null) {
                continue;
            }
            if (!roundTrip) {
                list.add(item(flight, depart, cities, fare, cabin, adults, children, infants, searchId, searchId + "-" + (++n), false, 0));
                continue;
            }
            for (JsonElement other : data.getAsJsonArray("flights")) {
                JsonObject backFlight = other.getAsJsonObject();
                Long backFare = fare(backFlight, cabin);
                if (!provider(backFlight, provider) || !route(backFlight, destination, origin) || backFare == null
                        || !RideAppService.text(backFlight, "airline").equals(RideAppService.text(flight, "airline"))) {
                    continue;
                }
                String packageId = searchId + "-" + (++n);
                long backTotal = total(backFare, adults, children, infants);
                list.add(item(flight, depart, cities, fare, cabin, adults, children, infants, searchId, packageId, false, backTotal));
                list.add(item(backFlight, back, cities, backFare, cabin, adults, children, infants, searchId, packageId, true, 0));
            }
        }
        return StandInServer.Reply.json(200, answer.toString());
    }

    private static boolean provider(JsonObject flight, String provider) {
        return RideAppService.text(flight, "provider").equals(provider);
    }

    private static boolean route(JsonObject flight, String origin, String destination) {
        JsonArray legs = flight.getAsJsonArray("legs");
        return RideAppService.text(legs.get(0).getAsJsonObject(), "from").equalsIgnoreCase(origin)
                && RideAppService.text(legs.get(legs.size() - 1).getAsJsonObject(), "to").equalsIgnoreCase(destination);
    }

    /** The adult fare in the cabin asked for; with no cabin asked, the cheapest one. Null if not flown. */
    private static Long fare(JsonObject flight, String cabin) {
        JsonObject fares = flight.getAsJsonObject("fares");
        // The app sends the text "null" for a cabin never chosen: all cabins.
        if (cabin != null && !cabin.isEmpty() && !cabin.equals("null")) {
            return fares.has(cabin) ? fares.get(cabin).getAsLong() : null;
        }
        Long cheapest = null;
        for (Map.Entry<String, JsonElement> entry : fares.entrySet()) {
            long value = entry.getValue().getAsLong();
            cheapest = cheapest == null || value < cheapest ? value : cheapest;
        }
        return cheapest;
    }

    private static long total(long adultFare, int adults, int children, int infants) {
        return adultFare * adults + adultFare * 75 / 100 * children + adultFare / 10 * infants;
    }

    private static JsonObject item(JsonObject flight, LocalDate day, JsonObject cities, long adultFare, String cabin,
                                   int adults, int children, int infants, String searchId, String packageId,
                                   boolean isReturn, long addedTotal) {
        JsonArray legs = new JsonArray();
        JsonArray segments = new JsonArray();
        LocalDateTime previousArrival = null;
        long waiting = 0;
        LocalDateTime first = null;
        LocalDateTime last = null;
        for (JsonElement element : flight.getAsJsonArray("legs")) {
            JsonObject leg = element.getAsJsonObject();
            LocalDateTime departure = day.atTime(LocalTime.parse(RideAppService.text(leg, "dep")));
            LocalDateTime arrival = day.plusDays(leg.get("dayOffset").getAsInt()).atTime(LocalTime.parse(RideAppService.text(leg, "arr")));
            if (previousArrival != null) {
                waiting += ChronoUnit.MINUTES.between(previousArrival, departure);
            }
            previousArrival = arrival;
            first = first == null ? departure : first;
            last = arrival;
            JsonObject out = new JsonObject();
            out.addProperty("departureAirport", RideAppService.text(leg, "from"));
            out.addProperty("departureCityName", RideAppService.text(cities, RideAppService.text(leg, "from")));
            out.addProperty("departureTime", departure.toString() + ":00");
            out.addProperty("arrivalAirport", RideAppService.text(leg, "to"));
            out.addProperty("arrivalCityName", RideAppService.text(cities, RideAppService.text(leg, "to")));
            out.addProperty("arrivalTime", arrival.toString() + ":00");
            out.addProperty("flightNo", RideAppService.text(leg, "flightNo"));
            out.addProperty("carrierCode", RideAppService.text(flight, "airline"));
            out.addProperty("carrierName", RideAppService.text(flight, "airlineName"));
            out.addProperty("operatorCode", RideAppService.text(flight, "airline"));
            out.addProperty("operatorName", RideAppService.text(flight, "airlineName"));
            out.addProperty("legDurationMinute", String.valueOf(ChronoUnit.MINUTES.between(departure, arrival)));
            out.addProperty("numStops", "0");
            legs.add(out);
            segments.add(RideAppService.text(leg, "from") + "-" + RideAppService.text(leg, "to"));
        }
        JsonObject firstLeg = flight.getAsJsonArray("legs").get(0).getAsJsonObject();
        long total = total(adultFare, adults, children, infants) + addedTotal;
        JsonObject item = new JsonObject();
        item.addProperty("id", packageId + (isReturn ? "-r" : "-o"));
        item.addProperty("searchId", searchId);
        item.addProperty("providerKey", RideAppService.text(flight, "provider"));
        item.addProperty("pricingType", addedTotal > 0 || isReturn ? "package" : "single");
        item.addProperty("packageId", packageId);
        item.add("legs", legs);
        item.addProperty("returnFlight", isReturn);
        item.addProperty("stops", String.valueOf(legs.size() - 1));
        item.addProperty("airline", RideAppService.text(flight, "airline"));
        item.addProperty("airelineName", RideAppService.text(flight, "airlineName"));
        item.addProperty("Class", cabin == null || cabin.isEmpty() || cabin.equals("null") ? "1" : cabin);
        item.addProperty("flightNumber", RideAppService.text(firstLeg, "flightNo"));
        item.addProperty("flightTime", String.valueOf(ChronoUnit.MINUTES.between(first, last)));
        item.addProperty("adultPrice", String.valueOf(adultFare));
        item.addProperty("childPrice", String.valueOf(adultFare * 75 / 100));
        item.addProperty("infantPrice", String.valueOf(adultFare / 10));
        item.add("segmentNames", segments);
        item.addProperty("totalPrice", String.valueOf(total));
        item.addProperty("totalPriceFinal", String.valueOf(total));
        item.addProperty("sumWaiting", String.valueOf(waiting));
        item.addProperty("takeoffTime", first.toLocalTime().toString());
        item.addProperty("arriveTime", last.toLocalTime().toString());
        return item;
    }

    /** yyyy-MM-dd, or a Persian yyyy/MM/dd turned into its Gregorian day; null if unreadable. */
    private static LocalDate date(String text, boolean persian) {
        if (text == null) {
            return null;
        }
        try {
            if (!persian) {
                return LocalDate.parse(text.trim());
            }
            String[] parts = text.trim().split("/");
            return jalaliToGregorian(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** The Gregorian day of a Jalali date (month 1-12). */
    static LocalDate jalaliToGregorian(int jy, int jm, int jd) {
        jy += 1595;
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        return LocalDate.ofYearDay((int) gy, (int) days + 1);
    }

    // ---- redirect and sellers ----

    /**
     * The redirect parameters come in the app's parameter encoding (ROT13 of Base64 of the JSON).
     * A seller site of the config gets its booking page address for the flight; anything else
     * code 0.
     */
    private StandInServer.Reply redirect(String params) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        if (params == null) {
            return StandInServer.Reply.json(200, answer.toString());
        }
        JsonObject redirect;
        try {
            redirect = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(SearchService.rot13(params)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException ex) {
            return StandInServer.Reply.json(200, answer.toString());
        }
        String url = RideAppService.text(redirect, "url");
        for (JsonElement site : config().getAsJsonArray("sites")) {
            if (RideAppService.text(site.getAsJsonObject(), "url").equals(url) && !url.isEmpty()) {
                Map<String, String> booking = new LinkedHashMap<>();
                for (String key : new String[]{"origin", "destination", "date", "returnDate", "flightNumber", "airline", "adult", "child", "infant"}) {
                    booking.put(key, RideAppService.text(redirect, key));
                }
                StringBuilder address = new StringBuilder(url).append('?');
                for (Map.Entry<String, String> entry : booking.entrySet()) {
                    address.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                }
                address.setLength(address.length() - 1);
                answer.addProperty("code", 1);
                answer.addProperty("url", address.toString());
                break;
            }
        }
        return StandInServer.Reply.json(200, answer.toString());
    }

    /** A seller's booking page for the flight it is given; it takes no payment here. */
    private static StandInServer.Reply sellerPage(String seller, Map<String, String> booking) throws IOException {
        String name = null;
        for (JsonElement site : config().getAsJsonArray("sites")) {
            if (RideAppService.text(site.getAsJsonObject(), "English").equals(seller)) {
                name = RideAppService.text(site.getAsJsonObject(), "Persian");
            }
        }
        if (name == null) {
            return StandInServer.Reply.status(404, "no such seller");
        }
        String html = "<html><body><h1>" + escape(name) + " - flight booking</h1>"
                + "<p>" + escape(booking.getOrDefault("airline", "")) + " " + escape(booking.getOrDefault("flightNumber", ""))
                + ": " + escape(booking.getOrDefault("origin", "")) + " to " + escape(booking.getOrDefault("destination", ""))
                + " on " + escape(booking.getOrDefault("date", ""))
                + (booking.getOrDefault("returnDate", "").isEmpty() ? "" : ", return " + escape(booking.get("returnDate"))) + "</p>"
                + "<p>Passengers: " + escape(booking.getOrDefault("adult", "0")) + " adult(s), " + escape(booking.getOrDefault("child", "0"))
                + " child(ren), " + escape(booking.getOrDefault("infant", "0")) + " infant(s)</p>"
                + "<p>Online payment is not available.</p></body></html>";
        return StandInServer.Reply.html(200, html);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A query string's values; in the redirect's params '+' is kept as it is (its Base64 holds it). */
    private static Map<String, String> query(String query) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (query == null) {
            return values;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                String key = URLDecoder.decode(pair.substring(0, equals), "UTF-8");
                String value = pair.substring(equals + 1);
                values.put(key, URLDecoder.decode(key.equals("params") ? value.replace("+", "%2B") : value, "UTF-8"));
            }
        }
        return values;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException ex) {
            return fallback;
        }
    }
}
