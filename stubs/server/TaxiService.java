/*
 * handle strips the /api1/ prefix and tries the car-icon path first, then the checktaxi prefix,
 * then the fixed taxi/ and user/ paths, then reserve/, and gives null for any other path. Service
 * and place lists are read again from the data files on every call, while trip history is loaded
 * once, on first use, and is then kept and changed in memory under the instance lock. Every
 * reserve/ action except sign_in needs the token that sign_in returned. A token holds at most one
 * trip, which check_trip reports by its stage, and make_trip replaces it only once it is deleted
 * or has reached stage 4.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the taxi part of the app's own API (ride-app.example/api1/): the services that
 * serve an origin (taxi/checktaxi/{lat}/{lng}), their prices from the coordinates (taxi/cost),
 * address names (taxi/locationname), place searches (taxi/searchplace, taxi/getlatlng), the
 * user's favourite places (user/addFavoritePlace, user/deleteFavoritePlace; the profile lists them), the user's past
 * trips (user/getTrip, user/addTrip; seeded from data/taxi/trips.json) and the "other
 * services" booked through the app (reserve/sign_in by password or SMS code, make_trip, check_trip, delete_trip, credit,
 * payment, redeem; a delivery's make_trip needs the recipient's address, name and phone; a trip moves on with
 * the stand-in's clock) with their drivers' map icons (img/car/). Services and places come from stubs/server/data/taxi/. Payments and coupons
 * never succeed here.
 */
final class TaxiService implements StandInServer.Service {

    /** A trip of an "other service": its state moves on with the stand-in's clock. */
    static final class Trip {
        final String service;
        final JsonObject pick;
        final JsonObject dest;
        final long price;
        final long requested = StandInServer.now();
        boolean deleted;

        Trip(String service, JsonObject pick, JsonObject dest, long price) {
            this.service = service;
            this.pick = pick;
            this.dest = dest;
            this.price = price;
        }

        /** How many states it has moved on since it was requested (4: finished). */
        int stage() {
            return StandInServer.stage(requested);
        }
    }

    private final Accounts accounts;
    /** Other-service logins: token -> "service|username". */
    private final Map<String, String> serviceTokens = new HashMap<>();
    /** Other-service trips by login token. */
    private final Map<String, Trip> trips = new HashMap<>();

    TaxiService(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        String path = call.path.replaceFirst("^/api1/", "");
        JsonObject body = RideAppService.parse(call.body);
        if (call.path.matches("/img/car/[12]\\.png")) {
            return carIcon(call.path.charAt(9) == '2');
        }
        if (path.startsWith("taxi/checktaxi/")) {
            return checkTaxi(path.substring("taxi/checktaxi/".length()));
        }
        switch (path) {
            case "taxi/cost":
                return cost(body);
            case "taxi/locationname":
                return locationName(body);
            case "taxi/searchplace":
                return searchPlace(body, true);
            case "taxi/getlatlng":
                return searchPlace(body, false);
            case "user/addFavoritePlace":
            case "user/deleteFavoritePlace":
                Accounts.User user = accounts.byToken(call.bearer());
                if (user == null) {
                    return RideAppService.envelope(401, "token is not valid", null);
                }
                return path.endsWith("addFavoritePlace") ? addFavourite(user, body) : deleteFavourite(user, body);
            case "user/getTrip":
            case "user/addTrip":
                Accounts.User traveller = accounts.byToken(call.bearer());
                if (traveller == null) {
                    return RideAppService.envelope(401, "token is not valid", null);
                }
                return path.endsWith("getTrip") ? tripHistory(traveller) : addTrip(traveller, body);
            default:
                break;
        }
        if (path.startsWith("reserve/")) {
            return reserve(path.substring("reserve/".length()), body);
        }
        return null;
    }

    /** The driver's marker on the map: a car or a motorbike, drawn as a small coloured disc. */
    private static StandInServer.Reply carIcon(boolean motorbike) throws IOException {
        java.awt.image.BufferedImage icon = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = icon.createGraphics();
        g.setColor(motorbike ? java.awt.Color.ORANGE : java.awt.Color.YELLOW);
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(icon, "png", png);
        return StandInServer.Reply.png(png.toByteArray());
    }

    // ----- services and prices -----------------------------------------------------------

    private static JsonArray services() throws IOException {
        return JsonParser.parseString(Data.read("taxi/services.json")).getAsJsonObject().getAsJsonArray("services");
    }

    private static JsonObject service(String name) throws IOException {
        for (JsonElement e : services()) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("nameE").getAsString().equals(name) || s.get("nameChildE").getAsString().equals(name)) {
                return s;
            }
        }
        return null;
    }

    private static boolean covers(JsonObject service, double lat, double lng) {
        JsonArray a = service.getAsJsonArray("area");
        return lat >= a.get(0).getAsDouble() && lng >= a.get(1).getAsDouble()
                && lat <= a.get(2).getAsDouble() && lng <= a.get(3).getAsDouble();
    }

    private StandInServer.Reply checkTaxi(String latLng) throws IOException {
        String[] parts = latLng.split("/");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0]);
            lng = Double.parseDouble(parts[1]);
        } catch (RuntimeException ex) {
            return StandInServer.Reply.status(400, "expected taxi/checktaxi/{lat}/{lng}");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : services()) {
            JsonObject s = e.getAsJsonObject();
            if (!covers(s, lat, lng)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"nameF", "nameE", "nameChildE", "type", "reserve", "packageA", "url", "map", "hasUrgent", "typeDelivery"}) {
                row.add(key, s.get(key));
            }
            row.addProperty("icon", "http://ride-app.example/img/logo/" + s.get("nameE").getAsString() + ".png");
            row.addProperty("img", "http://ride-app.example/img/logo/" + s.get("nameE").getAsString() + ".png");
            row.addProperty("servicePrice", "0");
            row.addProperty("lat1", lat);
            row.addProperty("lng1", lng);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("massage", list);
        return StandInServer.Reply.json(200, answer.toString());
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double lat(JsonObject point) {
        return point.has("lat") ? point.get("lat").getAsDouble() : point.get("latitude").getAsDouble();
    }

    private static double lng(JsonObject point) {
        return point.has("lng") ? point.get("lng").getAsDouble() : point.get("longitude").getAsDouble();
    }

    /** Fare in toman for a route over the points: base + per km, rounded up to 500. */
    static long fare(long base, long perKm, List<double[]> points) {
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        long raw = base + Math.round(distance * perKm);
        return (raw + 499) / 500 * 500;
    }

    private StandInServer.Reply cost(JsonObject request) throws IOException {
        JsonObject s = service(RideAppService.text(request, "type"));
        if (s == null || !request.has("origin") || !request.has("destination")) {
            return StandInServer.Reply.json(200, "{\"price\":\"\"}");
        }
        List<double[]> points = new ArrayList<>();
        for (String key : new String[]{"origin", "destination", "extra"}) {
            if (request.has(key)) {
                JsonObject p = request.getAsJsonObject(key);
                points.add(new double[]{lat(p), lng(p)});
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("price", String.valueOf(fare(s.get("base").getAsLong(), s.get("perKm").getAsLong(), points)));
        answer.addProperty("desc", s.get("nameF").getAsString());
        answer.addProperty("star", "4");
        answer.addProperty("type", s.get("type").getAsInt());
        answer.addProperty("reserve", s.get("reserve").getAsInt());
        return StandInServer.Reply.json(200, answer.toString());
    }

    // ----- places ------------------------------------------------------------------------

    private static List<JsonObject> places() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Data.read("taxi/places.json")).getAsJsonObject().getAsJsonArray("places")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private StandInServer.Reply locationName(JsonObject request) throws IOException {
        JsonArray names = new JsonArray();
        List<JsonObject> places = places();
        JsonArray points = request.has("location") ? request.getAsJsonArray("location") : new JsonArray();
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            JsonObject nearest = places.stream()
                    .min(Comparator.comparingDouble(q -> km(lat(p), lng(p), lat(q), lng(q)))).orElse(null);
            JsonObject item = new JsonObject();
            item.addProperty("address", nearest == null || km(lat(p), lng(p), lat(nearest), lng(nearest)) > 5
                    ? String.format(Locale.US, "%.5f, %.5f", lat(p), lng(p)) : nearest.get("address").getAsString());
            names.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", points.size() == 0 ? 0 : 1);
        answer.add("location", names);
        return StandInServer.Reply.json(200, answer.toString());
    }

    private StandInServer.Reply searchPlace(JsonObject request, boolean predictions) throws IOException {
        String input = RideAppService.text(request, "input").toLowerCase(Locale.ROOT);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(RideAppService.text(request, "lat"));
            lng = Double.parseDouble(RideAppService.text(request, "lng"));
        } catch (RuntimeException ex) {
            lat = 35.7;
            lng = 51.4;
        }
        final double fromLat = lat;
        final double fromLng = lng;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (!input.isEmpty() && (place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(input)
                    || place.get("address").getAsString().toLowerCase(Locale.ROOT).contains(input))) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(q -> km(fromLat, fromLng, lat(q), lng(q))));
        JsonArray list = new JsonArray();
        for (JsonObject place : found) {
            JsonObject item = new JsonObject();
            if (predictions) {
                item.addProperty("name", place.get("name").getAsString());
                item.addProperty("description", place.get("address").getAsString());
                item.addProperty("type", place.get("type").getAsString());
                item.addProperty("distance", Math.round(km(fromLat, fromLng, lat(place), lng(place)) * 1000));
                JsonObject location = new JsonObject();
                location.addProperty("latitude", lat(place));
                location.addProperty("longitude", lng(place));
                item.add("location", location);
            } else {
                item.addProperty("name", place.get("name").getAsString());
                item.addProperty("placeName", place.get("address").getAsString());
                item.addProperty("typePlace", place.get("type").getAsString());
                item.addProperty("lat", lat(place));
                item.addProperty("lng", lng(place));
            }
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        if (predictions) {
            answer.addProperty("status", list.size() > 0 ? "OK" : "ZERO_RESULTS");
            answer.add("predictions", list);
        } else {
            answer.add("getlatlng", list);
        }
        return StandInServer.Reply.json(200, answer.toString());
    }

    // ----- trip history (user/getTrip, user/addTrip) ---------------------------------------

    /** Past trips by passenger mobile; seeded from data/taxi/trips.json, grown by user/addTrip. */
    private Map<String, List<JsonObject>> history;

    private synchronized List<JsonObject> historyOf(Accounts.User user) throws IOException {
        if (history == null) {
            history = new HashMap<>();
            for (JsonElement e : JsonParser.parseString(Data.read("taxi/trips.json")).getAsJsonObject().getAsJsonArray("trips")) {
                JsonObject trip = e.getAsJsonObject();
                history.computeIfAbsent(RideAppService.text(trip, "mobile"), k -> new ArrayList<>()).add(trip);
            }
        }
        return history.computeIfAbsent(user.mobile, k -> new ArrayList<>());
    }

    private synchronized StandInServer.Reply tripHistory(Accounts.User user) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject trip : historyOf(user)) {
            JsonObject row = trip.deepCopy();
            row.remove("mobile");
            row.addProperty("logo", "http://ride-app.example/img/logo/" + RideAppService.text(trip, "service") + ".png");
            list.add(row);
        }
        return RideAppService.envelope(200, "", list);
    }

    /** The report's trips travel gzipped and Base64-encoded (one trip object or an array of them). */
    private synchronized StandInServer.Reply addTrip(Accounts.User user, JsonObject request) throws IOException {
        JsonObject u = RideAppService.user(request);
        String packed = RideAppService.text(u, "trips");
        JsonElement trips;
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(
                new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(packed)))) {
            trips = JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (RuntimeException ex) {
            return RideAppService.error("trips are not a packed trip report");
        }
        JsonArray rows = trips.isJsonArray() ? trips.getAsJsonArray() : new JsonArray();
        if (trips.isJsonObject()) {
            rows.add(trips);
        }
        String tripId = RideAppService.text(u, "tripId");
        List<JsonObject> mine = historyOf(user);
        for (JsonElement e : rows) {
            JsonObject trip = listRow(e.getAsJsonObject());
            trip.addProperty("tripId", tripId);
            // A ride reported again replaces its row; without a ride id, the report's trip id does.
            String rideId = RideAppService.text(trip, "rideId");
            mine.removeIf(t -> rideId.isEmpty() ? !tripId.isEmpty() && tripId.equals(RideAppService.text(t, "tripId"))
                    : rideId.equals(RideAppService.text(t, "rideId")));
            mine.add(trip);
        }
        return RideAppService.envelope(200, "trip saved", null);
    }

    /**
     * A reported Tap30 ride ({data: {ride}} with the passenger's "mobile", as the provider answered
     * it) as a row of the trip list (service_fa, driver_name, price, date ...); another trip as sent.
     */
    private static JsonObject listRow(JsonObject reported) {
        JsonObject data = reported.has("data") && reported.get("data").isJsonObject() ? reported.getAsJsonObject("data") : null;
        if (data == null || !data.has("ride") || !data.get("ride").isJsonObject()) {
            return reported.deepCopy();
        }
        JsonObject ride = data.getAsJsonObject("ride");
        JsonObject driver = ride.has("driverInfo") ? ride.getAsJsonObject("driverInfo") : new JsonObject();
        JsonObject plate = driver.has("plateNumber") ? driver.getAsJsonObject("plateNumber") : new JsonObject();
        JsonObject origin = ride.getAsJsonObject("origin").getAsJsonObject("location");
        JsonObject destination = ride.getAsJsonArray("destinations").get(0).getAsJsonObject().getAsJsonObject("location");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        JsonObject row = new JsonObject();
        row.addProperty("rideId", RideAppService.text(ride, "id"));
        row.addProperty("service", "tap33");
        row.addProperty("service_fa", "Tap30");
        row.addProperty("status", RideAppService.text(ride, "status"));
        row.addProperty("status_name", ride.has("statusInfo") ? RideAppService.text(ride.getAsJsonObject("statusInfo"), "text") : "");
        row.addProperty("driver_name", RideAppService.text(driver, "fullName"));
        row.addProperty("driver_cellphone", RideAppService.text(driver, "phoneNumber"));
        row.addProperty("driver_vehicle", RideAppService.text(driver, "fullCarInfo"));
        row.addProperty("Plate_number", RideAppService.text(plate, "plateNumber"));
        row.addProperty("iran_number", RideAppService.text(plate, "iranNumber"));
        row.addProperty("city", "");
        row.addProperty("origin_lat", RideAppService.text(origin, "latitude"));
        row.addProperty("origin_lng", RideAppService.text(origin, "longitude"));
        row.addProperty("dest_lat", RideAppService.text(destination, "latitude"));
        row.addProperty("dest_lng", RideAppService.text(destination, "longitude"));
        row.addProperty("price", ride.has("priceDetail") ? RideAppService.text(ride.getAsJsonObject("priceDetail"), "passengerShare") : "");
        row.addProperty("date", FlightService.jalali(now.toLocalDate()));
        row.addProperty("time", String.format("%02d:%02d", now.getHour(), now.getMinute()));
        row.addProperty("mobile", RideAppService.text(reported, "mobile"));
        return row;
    }

    // ----- favourites --------------------------------------------------------------------

    private synchronized StandInServer.Reply addFavourite(Accounts.User user, JsonObject request) {
        JsonObject u = RideAppService.user(request);
        JsonArray places = u.has("place") && u.get("place").isJsonArray() ? u.getAsJsonArray("place") : new JsonArray();
        if (places.size() == 0) {
            return RideAppService.error("no place was sent");
        }
        List<JsonObject> mine = user.favorite;
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject().deepCopy();
            if (!place.has("lat") || !place.has("lng")) {
                return RideAppService.error("a place needs lat and lng");
            }
            place.addProperty("placeId", UUID.randomUUID().toString().substring(0, 8));
            mine.add(place);
        }
        return RideAppService.envelope(200, "place saved", favouriteList(mine));
    }

    private synchronized StandInServer.Reply deleteFavourite(Accounts.User user, JsonObject request) {
        JsonObject u = RideAppService.user(request);
        String id = RideAppService.text(u, "id");
        if (id.isEmpty()) {
            id = RideAppService.text(request, "id");
        }
        List<JsonObject> mine = user.favorite;
        final String placeId = id;
        if (!mine.removeIf(p -> placeId.equals(RideAppService.text(p, "placeId")))) {
            return RideAppService.error("no such place");
        }
        return RideAppService.envelope(200, "place deleted", favouriteList(mine));
    }

    private static JsonObject favouriteList(List<JsonObject> mine) {
        JsonArray list = new JsonArray();
        mine.forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("favorite", list);
        return result;
    }

    // ----- other services (reserve/*) ----------------------------------------------------

    private static StandInServer.Reply status(int status, String text) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("text", text);
        return StandInServer.Reply.json(200, json.toString());
    }

    private synchronized StandInServer.Reply reserve(String action, JsonObject request) throws IOException {
        if (action.equals("sign_in")) {
            String service = RideAppService.text(request, "service");
            String username = RideAppService.text(request, "username");
            String password = RideAppService.text(request, "password");
            if (service(service) == null) {
                return status(404, "unknown service " + service);
            }
            // A login needs a mobile number and a password of 4+ characters; an empty password asks
            // for a code by SMS ("other:<service>:<mobile>"), and after that only that code logs in.
            if (!username.matches("\\+?\\d{10,13}")) {
                return status(400, "username or password is wrong");
            }
            String codeKey = "other:" + service + ":" + username;
            if (password.isEmpty()) {
                accounts.sendCode(codeKey);
                return status(200, "code sent");
            }
            if (accounts.codeSentTo(codeKey) != null ? accounts.verify(codeKey, password) == null : password.length() < 4) {
                return status(400, "username or password is wrong");
            }
            String token = UUID.randomUUID().toString();
            serviceTokens.put(token, service + "|" + username);
            JsonObject json = new JsonObject();
            json.addProperty("status", 200);
            json.addProperty("text", "signed in");
            json.addProperty("token", token);
            return StandInServer.Reply.json(200, json.toString());
        }
        String token = RideAppService.text(request, "token");
        String login = serviceTokens.get(token);
        if (login == null) {
            return status(401, "token is not valid");
        }
        Trip trip = trips.get(token);
        switch (action) {
            case "make_trip": {
                if (trip != null && !trip.deleted && trip.stage() < 4) {
                    return status(409, "a trip is already running");
                }
                if (!request.has("pick") || !request.has("dest")) {
                    return status(400, "pick and dest are required");
                }
                JsonObject pick = request.getAsJsonObject("pick");
                JsonObject dest = request.getAsJsonObject("dest");
                String serviceName = login.substring(0, login.indexOf('|'));
                JsonObject s = service(serviceName);
                // A delivery needs the recipient: the destination's address, name and phone.
                if (s.get("type").getAsInt() == 2) {
                    JsonObject info = request.has("deliveryInfo") && request.get("deliveryInfo").isJsonObject()
                            ? request.getAsJsonObject("deliveryInfo") : new JsonObject();
                    JsonObject to = info.has("destination") && info.get("destination").isJsonObject()
                            ? info.getAsJsonObject("destination") : new JsonObject();
                    for (String key : new String[]{"address", "fullName", "phone"}) {
                        if (RideAppService.text(to, key).isEmpty()) {
                            return status(400, "the delivery needs the recipient's " + key);
                        }
                    }
                }
                List<double[]> points = new ArrayList<>();
                points.add(new double[]{lat(pick), lng(pick)});
                points.add(new double[]{lat(dest), lng(dest)});
                trips.put(token, new Trip(serviceName, pick, dest, fare(s.get("base").getAsLong(), s.get("perKm").getAsLong(), points)));
                return status(200, "trip requested");
            }
            case "check_trip": {
                if (trip == null || trip.deleted) {
                    return status(603, "no active trip");
                }
                int stage = trip.stage();
                if (stage == 0) {
                    return status(205, "searching for a driver");
                }
                if (stage >= 4) {
                    return status(603, "trip finished");
                }
                String[] states = {"", "accepted", "arrived", "boarded"};
                // The vehicle: 1 a car, 2 a motorbike (its plate reads differently).
                JsonObject s = service(trip.service);
                int vehicle = s.has("vehicle") ? s.get("vehicle").getAsInt() : 1;
                JsonObject ride = new JsonObject();
                ride.addProperty("pick_lat", lat(trip.pick));
                ride.addProperty("pick_lng", lng(trip.pick));
                ride.addProperty("dest_lat", lat(trip.dest));
                ride.addProperty("dest_lng", lng(trip.dest));
                ride.addProperty("price", String.valueOf(trip.price));
                ride.addProperty("Price_text", trip.price + " toman");
                ride.addProperty("payment", "cash");
                ride.addProperty("credit", "0");
                // 0: the driver is on the way to the passenger, 1: the passenger is on board.
                ride.addProperty("status_code", stage < 3 ? 0 : 1);
                ride.addProperty("status_text", states[stage]);
                ride.addProperty("type", vehicle);
                JsonObject driver = new JsonObject();
                driver.addProperty("name", "Reza");
                driver.addProperty("family", "Ahmadi");
                driver.addProperty("phone", "09120000000");
                driver.addProperty("car_model", "Peugeot 206");
                driver.addProperty("plate", "12 B 345");
                driver.addProperty("plate_code", "11");
                driver.addProperty("lat", lat(trip.pick) + 0.002 / stage);
                driver.addProperty("lng", lng(trip.pick) + 0.002 / stage);
                JsonObject json = new JsonObject();
                json.addProperty("status", 200);
                json.addProperty("text", states[stage]);
                json.addProperty("carIcon", "http://ride-app.example/img/car/" + vehicle + ".png");
                json.add("ride", ride);
                json.add("driver", driver);
                return StandInServer.Reply.json(200, json.toString());
            }
            case "delete_trip":
                if (trip == null || trip.deleted) {
                    return status(603, "no active trip");
                }
                trip.deleted = true;
                return status(200, "trip cancelled");
            case "credit": {
                JsonObject json = new JsonObject();
                json.addProperty("status", 200);
                json.addProperty("text", "0");
                json.addProperty("credit", 0);
                return StandInServer.Reply.json(200, json.toString());
            }
            case "payment":
                // No bank payment can be made through the stand-in.
                return status(402, "payment gateway is not available");
            case "redeem":
                return status(404, "the coupon is not valid");
            default:
                return status(404, "not found");
        }
    }
}
