/*
 * Answers the app's API calls by first offering each call to the area services in the order the
 * constructor adds them, and returning the first reply that is not null. Paths none of them claims
 * lose their "/api1/" prefix and have their JSON body read, with an unreadable or non-object body
 * treated as empty. The two sign-up code paths need no token, while every other path needs a
 * bearer token that Accounts knows, or gets a 401 envelope. Envelopes and errors always go out as
 * HTTP 200 with the real status inside the JSON, except the 404 for unknown paths. Report ids come
 * from an in-memory counter starting at 1.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's own API (ride-app.example/api1/): sign-up by SMS code, the profile, the
 * ride reports (ids handed out, reports and trace lines kept).
 * Answers in the app's envelope {status, message, error, error_message, result}.
 */
final class RideAppService implements StandInServer.Service {

    private final Accounts accounts;

    /** The other areas' endpoints on this host; each answers null for a path that is not its own. */
    private final List<StandInServer.Service> areas = new ArrayList<>();

    /** The ride reports (report/add) and trace lines (report/log) kept, by the report id handed out. */
    private final java.util.Map<String, com.google.gson.JsonArray> reports = new java.util.LinkedHashMap<>();
    private int nextReportId = 1;

    RideAppService(Accounts accounts) {
        this.accounts = accounts;
        areas.add(new TaxiService(accounts));
        areas.add(new ShellApi(accounts));
        areas.add(new PaymentService(accounts));
        areas.add(new TrainBusService());
        areas.add(new InternationalFlightService());
        areas.add(new FlightService(accounts));
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        for (StandInServer.Service area : areas) {
            StandInServer.Reply reply = area.handle(call);
            if (reply != null) {
                return reply;
            }
        }
        String path = call.path.replaceFirst("^/api1/", "");
        JsonObject body = parse(call.body);
        switch (path) {
            case "auth/getSignUpCode":
                return getSignUpCode(user(body));
            case "auth/verifySignUpCode":
                return verifySignUpCode(user(body));
            default:
                break;
        }
        Accounts.User user = accounts.byToken(call.bearer());
        if (user == null) {
            return envelope(401, "token is not valid", null);
        }
        switch (path) {
            case "user/getProfile":
                return envelope(200, "", profile(user));
            case "user/editProfile":
                return editProfile(user, user(body));
            case "report/getId":
                return reportId(user);
            case "report/add":
            case "report/log":
                return keepReport(user, path.substring("report/".length()), body);
            default:
                return StandInServer.Reply.status(404, "not found");
        }
    }

    /** A new id for the reports of one booking. */
    private synchronized StandInServer.Reply reportId(Accounts.User user) {
        String id = String.valueOf(nextReportId++);
        reports.put(id, new com.google.gson.JsonArray());
        return envelope(200, "", new com.google.gson.JsonPrimitive(id));
    }

    /** Keeps a report or trace line as sent, with the user's number, under its report id ("" before one was had). */
    private synchronized StandInServer.Reply keepReport(Accounts.User user, String kind, JsonObject report) {
        report.addProperty("kind", kind);
        report.addProperty("mobile", user.mobile);
        reports.computeIfAbsent(text(report, "reportId"), id -> new com.google.gson.JsonArray()).add(report);
        return envelope(200, "report kept", null);
    }

    private StandInServer.Reply getSignUpCode(JsonObject request) {
        String mobile = text(request, "mobile");
        if (mobile.isEmpty()) {
            return error("mobile is required");
        }
        accounts.sendCode(mobile);
        return envelope(200, "code sent", null);
    }

    private StandInServer.Reply verifySignUpCode(JsonObject request) {
        String mobile = text(request, "mobile");
        String token = accounts.verify(mobile, text(request, "verifyCode"));
        if (token == null) {
            return error("the code is not valid");
        }
        JsonObject user = profile(accounts.byToken(token));
        user.addProperty("token", token);
        JsonObject result = new JsonObject();
        result.add("user", user);
        return envelope(200, "", result);
    }

    private StandInServer.Reply editProfile(Accounts.User user, JsonObject request) {
        if (request.has("name")) {
            user.name = text(request, "name");
            user.family = text(request, "family");
            user.email = text(request, "email");
            user.gender = text(request, "gender");
        }
        if (request.has("tokenGcm")) {
            user.tokenGcm = text(request, "tokenGcm");
        }
        return envelope(200, "profile saved", profile(user));
    }

    static JsonObject profile(Accounts.User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("mobile", user.mobile);
        profile.addProperty("name", user.name);
        profile.addProperty("family", user.family);
        profile.addProperty("email", user.email);
        profile.addProperty("gender", user.gender);
        profile.addProperty("registered", user.registered());
        profile.addProperty("credit", String.valueOf(user.credit));
        // No package is bought here: the VIP gate stays closed unless a test gave the user one.
        profile.addProperty("packageStatus", user.hasPackage ? "1" : "0");
        profile.addProperty("packageStatusTrial", 0);
        // The package's price, as the config's VIP package gives it; no package is sold here.
        profile.addProperty("packageCost", packageCost());
        profile.addProperty("star", String.valueOf(user.star));
        com.google.gson.JsonArray favorite = new com.google.gson.JsonArray();
        user.favorite.forEach(favorite::add);
        profile.add("favorite", favorite);
        return profile;
    }

    /** The VIP package's cost: the config's "packageCost" (stubs/server/data/config.json). */
    private static String packageCost() {
        try {
            return JsonParser.parseString(Data.read("config.json")).getAsJsonObject().get("packageCost").getAsString();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static JsonObject parse(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    static JsonObject user(JsonObject body) {
        return body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : body;
    }

    static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString().trim() : "";
    }

    static StandInServer.Reply error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", 400);
        json.addProperty("error", true);
        json.addProperty("error_message", message);
        return StandInServer.Reply.json(200, json.toString());
    }

    static StandInServer.Reply envelope(int status, String message, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        json.addProperty("error", false);
        if (result != null) {
            json.add("result", result);
        }
        return StandInServer.Reply.json(200, json.toString());
    }
}
