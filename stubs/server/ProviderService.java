package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ride providers' passenger APIs the app calls directly: Tap30 ("sollafen":
 * SMS login on accounts-api.sollafen.ir, rides on p1.sollafen.ir, redirect app.sollafen.cab),
 * Snapp (app.snapp.taxi) and Google's directions (maps.googleapis.com). Login codes are "sent"
 * through {@link Accounts} under "tap30:&lt;mobile&gt;" / "snapp:&lt;mobile&gt;", so a test reads
 * them with accounts.codeSentTo; the tokens issued are the ones Accounts made for those keys.
 * Prices are computed from the coordinates (an urgent Tap30 ride, asked for while no driver has
 * taken it, costs a quarter more); a ride's state follows the time since it was requested on the
 * stand-in's clock ({@link StandInServer#stage}), whoever asks, and the passenger's init shows the
 * latest one (a finished Tap30 ride until it is rated);
 * a Snapp ride's receipt holds its price and the passenger's credit, and a Snapp or Tap30 ride may be
 * paid from that credit when it covers the price; bank payments (whose gateway page stays unpaid), credit
 * top-ups and coupons never succeed. Once the passenger is on board (Tap30 ON_BOARD, Snapp state 4),
 * a cancel is refused with a message.
 */
final class ProviderService implements StandInServer.Service {

    static final String TAP30 = "tap30:";
    static final String SNAPP = "snapp:";
    /** Map key the taxi list hands out for Snapp price requests without a user login. */
    static final String SNAPP_MAP_KEY = "snapp-map-key";
    /** The map key as the app sends it: in the backend's parameter encoding (ROT13 over Base64). */
    static final String SNAPP_MAP_KEY_SENT = SearchService.rot13(java.util.Base64.getEncoder().encodeToString(SNAPP_MAP_KEY.getBytes()));
    /** The providers' answer to a cancel once the passenger is on board. */
    static final String ON_BOARD_REFUSAL = "the passenger is on board; the ride can no longer be cancelled";

    /** One ride of a provider. */
    static final class Ride {
        final String id = UUID.randomUUID().toString().substring(0, 12);
        final String owner;
        final List<double[]> points;
        final long price;
        final long requested = StandInServer.now();
        boolean cancelled;
        boolean rated;
        /** Paid from the passenger's credit. */
        boolean paid;
        /** The price of the ride made urgent, or 0. */
        long urgentPrice;
        /** The payment method the ride was requested with (cash when none was given), as the provider echoes it back. */
        JsonElement payment;
        /** The Snapp payment type last chosen for it: 0 cash, 2 credit, 7 online. */
        int paymentType;

        Ride(String owner, List<double[]> points, long price) {
            this.owner = owner;
            this.points = points;
            this.price = price;
        }

        /** How many states it has moved on since it was requested. */
        int stage() {
            return StandInServer.stage(requested);
        }
    }

    private static final String[] TAP30_STATES = {"FINDING_DRIVER", "DRIVER_ASSIGNED", "DRIVER_ARRIVED", "ON_BOARD", "FINISHED"};

    private final Accounts accounts;
    private final Map<String, String> ssoSessions = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Ride> rides = new LinkedHashMap<>();

    ProviderService(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        JsonObject body = RideAppService.parse(call.body);
        switch (call.host) {
            case "accounts-api.sollafen.ir":
                return call.path.startsWith("/api/v1/sso-user/auth") ? ssoStep(body) : notFound();
            case "p1.sollafen.ir":
                return tap30(call, body);
            case "app.snapp.taxi":
                return snapp(call, body);
            case "maps.googleapis.com":
                return directions(call);
            default:
                return notFound();
        }
    }

    private static StandInServer.Reply notFound() {
        return StandInServer.Reply.status(404, "not found");
    }

    private static StandInServer.Reply json(int status, JsonObject json) {
        return StandInServer.Reply.json(status, json.toString());
    }

    private static double num(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                return o.get(key).getAsDouble();
            }
        }
        throw new IllegalArgumentException("missing " + String.join("/", keys));
    }

    /** A point written as {latitude, longitude}, {lat, lng} or {location: {...}}. */
    private static double[] point(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        if (o.has("location") && o.get("location").isJsonObject()) {
            o = o.getAsJsonObject("location");
        }
        return new double[]{num(o, "latitude", "lat"), num(o, "longitude", "lng")};
    }

    private static List<double[]> route(JsonObject request, String origin, String destinations) {
        List<double[]> points = new ArrayList<>();
        points.add(point(request.get(origin)));
        JsonElement dest = request.get(destinations);
        if (dest.isJsonArray()) {
            for (JsonElement d : dest.getAsJsonArray()) {
                points.add(point(d));
            }
        } else {
            points.add(point(dest));
        }
        return points;
    }

    // ----- Tap30 login -------------------------------------------------------------------

    private StandInServer.Reply ssoStep(JsonObject request) {
        String step = RideAppService.text(request, "selected_step_key");
        JsonObject answer = new JsonObject();
        if (step.equals("START")) {
            String phone = RideAppService.text(request, "phone_number");
            if (!phone.matches("\\+?\\d{10,13}")) {
                answer.addProperty("last_step_succeeded", false);
                answer.addProperty("current_step_key", "START");
                return json(200, answer);
            }
            String session = UUID.randomUUID().toString();
            ssoSessions.put(session, phone);
            accounts.sendCode(TAP30 + phone);
            answer.addProperty("last_step_succeeded", true);
            answer.addProperty("current_step_key", "VALIDATE_SMS_CODE");
            answer.addProperty("default_next_step_key", "VALIDATE_SMS_CODE");
            answer.addProperty("session_id", session);
            return json(200, answer);
        }
        if (step.equals("VALIDATE_SMS_CODE")) {
            String session = RideAppService.text(request, "session_id");
            String phone = ssoSessions.get(session);
            String token = phone == null ? null : accounts.verify(TAP30 + phone, RideAppService.text(request, "sms_code"));
            answer.addProperty("session_id", session);
            if (token == null) {
                answer.addProperty("last_step_succeeded", false);
                answer.addProperty("current_step_key", "VALIDATE_SMS_CODE");
                return json(200, answer);
            }
            ssoSessions.remove(session);
            String code = UUID.randomUUID().toString();
            authCodes.put(code, token);
            answer.addProperty("last_step_succeeded", true);
            answer.addProperty("current_step_key", "DONE");
            answer.addProperty("authorization_code", code);
            answer.addProperty("redirect_url", "https://app.sollafen.cab/?code=" + code);
            return json(200, answer);
        }
        return StandInServer.Reply.status(400, "unknown step " + step);
    }

    /** Gives the token a refresh token and answers the login data with the token as a cookie. */
    private StandInServer.Reply tap30Login(String token) {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, token);
        Accounts.User user = accounts.byToken(token);
        JsonObject profile = new JsonObject();
        profile.addProperty("phoneNumber", user.mobile.substring(TAP30.length()));
        JsonObject u = new JsonObject();
        u.addProperty("id", Math.abs(user.mobile.hashCode()));
        u.addProperty("registered", true);
        u.add("profile", profile);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("refreshToken", refresh);
        data.add("user", u);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "OK");
        answer.add("data", data);
        return json(200, answer).header("Set-Cookie", "accessToken=" + token + "; Path=/; HttpOnly");
    }

    /** The Tap30 user of the x-authorization header or the accessToken cookie, or null. */
    private Accounts.User tap30User(StandInServer.Call call) {
        String token = call.header("x-authorization");
        Accounts.User user = accounts.byToken(token);
        String cookie = call.header("cookie");
        if (user == null && cookie != null && cookie.contains("accessToken=")) {
            user = accounts.byToken(cookie.replaceFirst(".*accessToken=", "").split(";")[0].trim());
        }
        return user != null && user.mobile.startsWith(TAP30) ? user : null;
    }

    // ----- Tap30 rides -------------------------------------------------------------------

    private StandInServer.Reply tap30(StandInServer.Call call, JsonObject request) {
        String path = call.path.replaceAll("/+$", "");
        if (path.equals("/api/v2/user/sso/login")) {
            String token = authCodes.remove(RideAppService.text(request, "code"));
            return token == null ? StandInServer.Reply.status(401, "code is not valid") : tap30Login(token);
        }
        if (path.equals("/api/v2.1/user/accessToken")) {
            String old = refreshTokens.remove(RideAppService.text(request, "refreshToken"));
            return old == null ? StandInServer.Reply.status(401, "refresh token is not valid") : tap30Login(old);
        }
        if (path.equals("/gateway")) {
            return StandInServer.Reply.html(200, "<html><body><p>Status: unpaid. The bank gateway is not reachable from here.</p></body></html>");
        }
        if (path.equals("/api/v3/ride/preview")) {
            String token = call.header("x-authorization");
            if (token != null && !token.isEmpty() && tap30User(call) == null) {
                return StandInServer.Reply.status(401, "token is not valid");
            }
            return tap30Preview(request);
        }
        Accounts.User user = tap30User(call);
        if (user == null) {
            return StandInServer.Reply.status(401, "token is not valid");
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("result", "OK");
        if (path.equals("/api/v2.3/ride") && call.method.equals("POST")) {
            if (active(user.mobile) != null) {
                return StandInServer.Reply.status(409, "{\"result\":\"ERROR\",\"message\":\"a ride is already running\"}");
            }
            List<double[]> points = route(request, "origin", "destinations");
            Ride ride = new Ride(user.mobile, points, TaxiService.fare(14000, 6200, points));
            ride.payment = request.has("payment") && request.get("payment").isJsonObject()
                    ? request.get("payment") : JsonParser.parseString("{\"method\":\"CASH\"}");
            rides.put(ride.id, ride);
            return json(200, tap30RideAnswer(ride));
        }
        if (path.equals("/api/v2/init/passenger") || path.equals("/api/v2.1/init/passenger")) {
            // The latest ride, finished too, stays the passenger's ride until it is rated.
            Ride ride = latest(user.mobile);
            if (ride != null && (ride.cancelled || ride.rated)) {
                ride = null;
            }
            JsonObject data = new JsonObject();
            data.add("activeRide", ride == null ? JsonNull.INSTANCE : tap30Ride(ride));
            ok.add("data", data);
            return json(200, ok);
        }
        if (path.equals("/api/v2/user/credit")) {
            JsonObject credit = new JsonObject();
            credit.addProperty("balance", user.credit);
            credit.addProperty("currency", "toman");
            JsonObject data = new JsonObject();
            data.add("credit", credit);
            ok.add("data", data);
            return json(200, ok);
        }
        if (path.equals("/api/v2/payment/online")) {
            // A link to the bank page, which never reports the payment paid.
            JsonObject transaction = new JsonObject();
            transaction.addProperty("url", "https://p1.sollafen.ir/gateway");
            transaction.addProperty("token", UUID.randomUUID().toString().substring(0, 12));
            JsonObject data = new JsonObject();
            data.add("paymentTransaction", transaction);
            ok.add("data", data);
            return json(200, ok);
        }
        if (path.equals("/api/v2/redeem")) {
            return StandInServer.Reply.status(400, "{\"result\":\"ERROR\",\"message\":\"the coupon is not valid\"}");
        }
        String id = path.replaceFirst("^/api/v[0-9.]+/(ride/request/|ride/|ridePreview/urgentRide/)", "").split("/")[0];
        Ride ride = rides.get(id);
        if (ride == null || !ride.owner.equals(user.mobile)) {
            return StandInServer.Reply.status(404, "no such ride");
        }
        if (call.method.equals("DELETE")) {
            if (ride.cancelled) {
                return StandInServer.Reply.status(400, "{\"result\":\"ERROR\"}");
            }
            if (ride.stage() >= 3) {
                // From ON_BOARD on the passenger is in the car: the cancel is refused.
                JsonObject refused = new JsonObject();
                refused.addProperty("result", "ERROR");
                refused.addProperty("message", ON_BOARD_REFUSAL);
                return json(400, refused);
            }
            ride.cancelled = true;
            return json(200, ok);
        }
        if (path.endsWith("/rating")) {
            if (!tap30State(ride).equals("FINISHED") || ride.rated) {
                return StandInServer.Reply.status(400, "{\"result\":\"ERROR\"}");
            }
            ride.rated = true;
            return json(200, ok);
        }
        if (path.endsWith("/urgent") || path.contains("ridePreview")) {
            // An urgent ride costs a quarter more; it is offered only while a driver is searched for.
            if (ride.cancelled || ride.stage() > 0) {
                return StandInServer.Reply.status(400, "{\"result\":\"ERROR\",\"message\":\"the ride has a driver\"}");
            }
            long urgent = Math.round(ride.price * 1.25 / 500) * 500;
            if (path.endsWith("/urgent")) {
                ride.urgentPrice = urgent;
            }
            JsonObject data = new JsonObject();
            data.addProperty("passengerShare", urgent);
            ok.add("data", data);
            return json(200, ok);
        }
        if (path.endsWith("/payment")) {
            // Paying by credit (CREDIT) takes the fare off the credit when it covers it; CASH and
            // ONLINE only change how the ride is paid.
            JsonObject method = request.has("payment") && request.get("payment").isJsonObject()
                    ? request.getAsJsonObject("payment") : new JsonObject();
            long fare = ride.urgentPrice > 0 ? ride.urgentPrice : ride.price;
            if (ride.cancelled || ride.paid) {
                return StandInServer.Reply.status(400, "{\"result\":\"ERROR\",\"message\":\"the ride can not be paid\"}");
            }
            if (RideAppService.text(method, "method").equals("CREDIT")) {
                if (user.credit < fare) {
                    return StandInServer.Reply.status(400, "{\"result\":\"ERROR\",\"message\":\"the credit does not cover the fare\"}");
                }
                user.credit -= fare;
                ride.paid = true;
            }
            ride.payment = method;
            return json(200, ok);
        }
        if (path.endsWith("/driver/picture")) {
            return StandInServer.Reply.status(404, "not offered");
        }
        if (path.startsWith("/api/v2.3/ride/")) {
            return json(200, tap30RideAnswer(ride));
        }
        return notFound();
    }

    /** The passenger's last requested ride, or null. */
    private Ride latest(String owner) {
        Ride last = null;
        for (Ride ride : rides.values()) {
            last = ride.owner.equals(owner) ? ride : last;
        }
        return last;
    }

    /** The passenger's ride that is neither cancelled nor finished, or null. */
    private Ride active(String owner) {
        Ride ride = latest(owner);
        return ride != null && !ride.cancelled && ride.stage() < TAP30_STATES.length - 1 ? ride : null;
    }

    private static String tap30State(Ride ride) {
        return ride.cancelled ? "CANCELED" : TAP30_STATES[Math.min(ride.stage(), TAP30_STATES.length - 1)];
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", p[0]);
        o.addProperty("longitude", p[1]);
        return o;
    }

    private static JsonObject tap30Ride(Ride ride) {
        String state = tap30State(ride);
        JsonObject r = new JsonObject();
        r.addProperty("id", ride.id);
        r.addProperty("status", state);
        JsonObject info = new JsonObject();
        info.addProperty("text", state.replace('_', ' ').toLowerCase());
        r.add("statusInfo", info);
        JsonObject origin = new JsonObject();
        origin.add("location", location(ride.points.get(0)));
        origin.addProperty("address", "");
        r.add("origin", origin);
        JsonArray destinations = new JsonArray();
        for (double[] p : ride.points.subList(1, ride.points.size())) {
            JsonObject d = new JsonObject();
            d.add("location", location(p));
            d.addProperty("address", "");
            destinations.add(d);
        }
        r.add("destinations", destinations);
        r.addProperty("serviceCategoryType", "NORMAL");
        long fare = ride.urgentPrice > 0 ? ride.urgentPrice : ride.price;
        JsonObject price = new JsonObject();
        price.addProperty("passengerShare", fare);
        price.addProperty("tripPrice", String.valueOf(fare));
        price.add("paymentMethod", ride.payment);
        r.add("priceDetail", price);
        r.addProperty("paymentText", fare + " toman, " + RideAppService.text(ride.payment.getAsJsonObject(), "method").toLowerCase());
        if (!state.equals("FINDING_DRIVER") && !state.equals("CANCELED")) {
            JsonObject driver = new JsonObject();
            driver.addProperty("id", "d-" + ride.id);
            driver.addProperty("fullName", "Reza Ahmadi");
            driver.addProperty("fullCarInfo", "Peugeot 206 white");
            driver.addProperty("phoneNumber", "09120000000");
            JsonObject plate = new JsonObject();
            plate.addProperty("iranNumber", "11");
            plate.addProperty("plateNumber", "12B345");
            driver.add("plateNumber", plate);
            double[] o = ride.points.get(0);
            driver.add("location", location(new double[]{o[0] + 0.001, o[1] + 0.001}));
            r.add("driverInfo", driver);
            // The same driver as the ride's "driver": position and profile (no picture is offered).
            JsonObject profile = new JsonObject();
            profile.addProperty("firstName", "Reza");
            profile.addProperty("lastName", "Ahmadi");
            profile.addProperty("phoneNumber", "09120000000");
            JsonObject onMap = new JsonObject();
            onMap.add("location", driver.get("location"));
            onMap.add("profile", profile);
            r.add("driver", onMap);
        }
        return r;
    }

    private static JsonObject tap30RideAnswer(Ride ride) {
        JsonObject data = new JsonObject();
        data.add("ride", tap30Ride(ride));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "OK");
        answer.add("data", data);
        return answer;
    }

    private StandInServer.Reply tap30Preview(JsonObject request) {
        List<double[]> points = route(request, "origin", "destinations");
        JsonArray categories = new JsonArray();
        JsonArray items = new JsonArray();
        JsonArray services = new JsonArray();
        String[][] offered = {{"STANDARD", "14000", "6200"}, {"PLUS", "20000", "8000"}};
        for (String[] s : offered) {
            JsonObject price = new JsonObject();
            price.addProperty("passengerShare", TaxiService.fare(Long.parseLong(s[1]), Long.parseLong(s[2]), points));
            JsonArray prices = new JsonArray();
            prices.add(price);
            JsonObject service = new JsonObject();
            service.addProperty("key", s[0]);
            service.add("prices", prices);
            services.add(service);
        }
        JsonObject group = new JsonObject();
        group.add("services", services);
        JsonObject item = new JsonObject();
        item.add("group", group);
        items.add(item);
        JsonObject category = new JsonObject();
        category.add("items", items);
        categories.add(category);
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        data.addProperty("token", "preview-" + UUID.randomUUID());
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "OK");
        answer.add("data", data);
        return json(200, answer);
    }

    // ----- Snapp -------------------------------------------------------------------------

    private static StandInServer.Reply snappError(int status, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("data", data);
        return json(status, answer);
    }

    private StandInServer.Reply snappLogin(String token) {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", "3600");
        answer.addProperty("fullname", "");
        answer.addProperty("email", "");
        return json(200, answer);
    }

    private StandInServer.Reply snapp(StandInServer.Call call, JsonObject request) {
        String path = call.path.replaceFirst("^/api/", "/");
        if (path.equals("/api-passenger-oauth/v2/otp")) {
            String cellphone = RideAppService.text(request, "cellphone");
            if (!cellphone.matches("\\+?\\d{10,13}")) {
                return snappError(400, "cellphone is not valid");
            }
            accounts.sendCode(SNAPP + cellphone);
            return StandInServer.Reply.json(200, "{\"status\":\"OK\"}");
        }
        if (path.equals("/api-passenger-oauth/v2/auth")) {
            String grant = RideAppService.text(request, "grant_type");
            String token = grant.equals("refresh_token")
                    ? refreshTokens.remove(RideAppService.text(request, "refresh_token"))
                    : accounts.verify(SNAPP + RideAppService.text(request, "cellphone"), RideAppService.text(request, "token"));
            return token == null ? snappError(400, "the code is not valid") : snappLogin(token);
        }
        if (path.equals("/gateway")) {
            return StandInServer.Reply.html(200, "<html><body><p>Status: unpaid. The bank gateway is not reachable from here.</p></body></html>");
        }
        String bearer = call.bearer();
        Accounts.User user = accounts.byToken(bearer);
        if (user != null && !user.mobile.startsWith(SNAPP)) {
            user = null;
        }
        if (path.equals("/api-base/v2/passenger/newprice")) {
            if (user == null && !SNAPP_MAP_KEY_SENT.equals(bearer)) {
                return snappError(401, "unauthorized");
            }
            return snappPrice(request);
        }
        if (user == null) {
            return snappError(401, "unauthorized");
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("status", 200);
        switch (path) {
            case "/api-passenger-oauth/v2/profile": {
                JsonObject data = new JsonObject();
                data.addProperty("cellphone", user.mobile.substring(SNAPP.length()));
                ok.add("data", data);
                return json(200, ok);
            }
            case "/api-base/v2/passenger/init": {
                Ride ride = active(user.mobile);
                JsonObject data = new JsonObject();
                if (ride != null) {
                    // Until a driver takes it, the ride is the started one (state 1).
                    JsonObject r = snappRide(ride);
                    data.add(r.has("driver") ? "ride" : "started_ride", r);
                }
                ok.add("data", data);
                return json(200, ok);
            }
            case "/api-base/v2/passenger/ride":
            case "/api-base/v2/passenger/ride/box": {
                if (active(user.mobile) != null) {
                    return snappError(409, "a ride is already running");
                }
                List<double[]> points = new ArrayList<>();
                points.add(new double[]{num(request, "origin_lat"), num(request, "origin_lng")});
                points.add(new double[]{num(request, "destination_lat"), num(request, "destination_lng")});
                if (request.has("extra_destination_lat") && num(request, "extra_destination_lat") != 0) {
                    points.add(new double[]{num(request, "extra_destination_lat"), num(request, "extra_destination_lng")});
                }
                Ride ride = new Ride(user.mobile, points, TaxiService.fare(15000, 6000, points));
                rides.put(ride.id, ride);
                JsonObject data = new JsonObject();
                data.addProperty("ride_id", ride.id);
                data.addProperty("message", "looking for a driver");
                ok.add("data", data);
                return json(200, ok);
            }
            case "/api-base/v2/passenger/balance": {
                JsonObject data = new JsonObject();
                data.addProperty("credit", user.credit);
                data.addProperty("has_ap", false);
                ok.add("data", data);
                return json(200, ok);
            }
            case "/api-base/v2/passenger/ride/payment": {
                // Paying from credit (payment_type 2) takes the ride's price off the credit when it covers it.
                Ride ride = null;
                for (Ride r : rides.values()) {
                    ride = r.owner.equals(user.mobile) && !r.cancelled && !r.paid ? r : ride;
                }
                if (ride == null) {
                    return snappError(404, "no ride to pay");
                }
                boolean covered = (int) num(request, "payment_type") != 2 || user.credit >= ride.price;
                if ((int) num(request, "payment_type") == 2 && covered) {
                    user.credit -= ride.price;
                    ride.paid = true;
                }
                if (covered) {
                    ride.paymentType = (int) num(request, "payment_type");
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", covered ? 1 : 0);
                ok.add("data", data);
                return json(200, ok);
            }
            case "/api-base/v2/passenger/payment/online": {
                // A link to the bank page, which never reports the payment paid.
                JsonObject data = new JsonObject();
                data.addProperty("url", "https://app.snapp.taxi/gateway?amount=" + RideAppService.text(request, "amount"));
                ok.add("data", data);
                return json(200, ok);
            }

            default:
                break;
        }
        if (call.method.equals("GET") && path.matches("/api-base/v2/passenger/ride/[^/]+/payment")) {
            // How the ride is paid: the type last chosen, and whether the credit has paid it.
            Ride ride = rides.get(path.split("/")[5]);
            if (ride == null || !ride.owner.equals(user.mobile)) {
                return snappError(404, "no such ride");
            }
            String title = ride.paymentType == 2 ? "Credit" : ride.paymentType == 7 ? "Online" : "Cash";
            JsonObject data = new JsonObject();
            data.addProperty("status", ride.paid ? "1" : "0");
            data.addProperty("payment_type", String.valueOf(ride.paymentType));
            data.addProperty("payment_title", title);
            data.addProperty("payment_status", ride.paid ? "PAID" : "UNPAID");
            data.addProperty("text", ride.paid ? title + ", paid" : title + ", not paid yet");
            ok.add("data", data);
            return json(200, ok);
        }
        if (call.method.equals("GET") && path.matches("/api-base/v2/passenger/ride/[^/]+/receipt")) {
            Ride ride = rides.get(path.split("/")[5]);
            if (ride == null || !ride.owner.equals(user.mobile)) {
                return snappError(404, "no such ride");
            }
            JsonObject data = new JsonObject();
            data.addProperty("ride_price", String.valueOf(ride.price));
            data.addProperty("current_credit", String.valueOf(user.credit));
            data.addProperty("can_pay_in_cash", true);
            ok.add("data", data);
            return json(200, ok);
        }
        if (call.method.equals("DELETE") && path.startsWith("/api-base/v2/passenger/ride/")) {
            boolean request0 = path.startsWith("/api-base/v2/passenger/ride/request/");
            Ride ride = rides.get(path.substring(path.lastIndexOf('/') + 1));
            if (ride == null || !ride.owner.equals(user.mobile) || ride.cancelled) {
                return snappError(404, "no such ride");
            }
            if (ride.stage() >= 3) {
                // State 4: the passenger is on board, so the ride can't be cancelled any more.
                return snappError(400, ON_BOARD_REFUSAL);
            }
            if (request0 && ride.stage() > 0) {
                // A driver has taken it: the cancel must be sent for a started ride.
                return StandInServer.Reply.json(200, "{\"status\":1020,\"data\":{\"message\":\"the ride was taken\"}}");
            }
            ride.cancelled = true;
            JsonObject data = new JsonObject();
            data.addProperty("message", "ride cancelled");
            ok.add("data", data);
            return json(200, ok);
        }
        return notFound();
    }

    private static JsonObject snappRide(Ride ride) {
        int stage = ride.stage();
        JsonObject info = new JsonObject();
        info.addProperty("ride_id", ride.id);
        info.addProperty("current_state", stage + 1);
        // Snapp gives its fares in rials (the app shows a tenth of it, in Toman).
        info.addProperty("final_price", ride.price * 10);
        info.addProperty("service_type", 1);
        JsonObject origin = new JsonObject();
        origin.addProperty("lat", ride.points.get(0)[0]);
        origin.addProperty("lng", ride.points.get(0)[1]);
        info.add("origin", origin);
        JsonObject dest = new JsonObject();
        dest.addProperty("lat", ride.points.get(1)[0]);
        dest.addProperty("lng", ride.points.get(1)[1]);
        info.add("destination", dest);
        JsonObject r = new JsonObject();
        r.add("ride_info", info);
        if (stage > 0) {
            JsonObject driver = new JsonObject();
            driver.addProperty("driver_name", "Reza Ahmadi");
            driver.addProperty("cellphone", "09120000000");
            driver.addProperty("vehicle_model", "Peugeot 206");
            JsonObject plate = new JsonObject();
            plate.addProperty("part_a", "12");
            plate.addProperty("character", "B");
            plate.addProperty("part_b", "345");
            plate.addProperty("iran_id", "11");
            driver.add("plate", plate);
            r.add("driver", driver);
            // The driver's position, as Snapp writes it (strings): just by the pickup.
            JsonObject at = new JsonObject();
            at.addProperty("lat", String.valueOf(ride.points.get(0)[0] + 0.001));
            at.addProperty("lng", String.valueOf(ride.points.get(0)[1] + 0.001));
            r.add("driver_location_info", at);
        }
        return r;
    }

    private StandInServer.Reply snappPrice(JsonObject request) {
        List<double[]> points = new ArrayList<>();
        for (JsonElement p : request.getAsJsonArray("points")) {
            points.add(point(p));
        }
        if (points.size() < 2) {
            return snappError(400, "two points are needed");
        }
        // service type -> base fare, per km (type 7 is not offered)
        long[][] types = {{1, 15000, 6000}, {2, 22000, 8000}, {5, 9000, 3000}, {4, 12000, 4000}, {7, 0, 0}};
        JsonArray prices = new JsonArray();
        for (long[] t : types) {
            JsonObject price = new JsonObject();
            price.addProperty("type", String.valueOf(t[0]));
            price.addProperty("is_enabled", t[1] > 0);
            price.addProperty("final", String.valueOf(t[1] > 0 ? TaxiService.fare(t[1], t[2], points) : 0));
            prices.add(price);
        }
        JsonObject data = new JsonObject();
        data.add("prices", prices);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        return json(200, answer);
    }

    // ----- directions --------------------------------------------------------------------

    /** A straight two-point route with its length and a duration at 30 km/h. */
    private static StandInServer.Reply directions(StandInServer.Call call) {
        // Only origin and destination are read. The real Directions API also honours waypoints,
        // mode, alternatives and similar parameters, and answers REQUEST_DENIED without a valid
        // key, which this stub never checks.
        Map<String, String> q = new HashMap<>();
        for (String kv : call.query == null ? new String[0] : call.query.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? java.net.URLDecoder.decode(p[1], java.nio.charset.StandardCharsets.UTF_8) : "");
        }
        try {
            // Only a "lat,lng" pair is accepted here. The real API also geocodes an address or
            // place name given as origin or destination, while this stub turns anything else, or a
            // missing parameter, into INVALID_REQUEST through the catch below.
            String[] o = q.get("origin").split(",");
            String[] d = q.get("destination").split(",");
            // The length is the point-to-point distance from TaxiService.km, not a road route as
            // the real API computes. The duration is a flat 120 seconds a kilometre (30 km/h) with
            // no traffic: 5 km gives distance 5000 and duration 600, shown as "10 mins".
            double km = TaxiService.km(Double.parseDouble(o[0]), Double.parseDouble(o[1]), Double.parseDouble(d[0]), Double.parseDouble(d[1]));
            String route = String.format(java.util.Locale.US,
                    "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"distance\":{\"value\":%d,\"text\":\"%.1f km\"},\"duration\":{\"value\":%d,\"text\":\"%d mins\"},"
                            + "\"start_location\":{\"lat\":%s,\"lng\":%s},\"end_location\":{\"lat\":%s,\"lng\":%s},\"steps\":[]}]}]}",
                    Math.round(km * 1000), km, Math.round(km * 120), Math.round(km * 2), o[0], o[1], d[0], d[1]);
            return StandInServer.Reply.json(200, route);
        } catch (RuntimeException ex) {
            return StandInServer.Reply.json(200, "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}");
        }
    }
}
