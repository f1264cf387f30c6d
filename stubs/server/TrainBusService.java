package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the train and bus backends: the app's own train/bus API on ride-app.example/api1/
 * (service config, city lists, the train search that names the provider call to make, the
 * translation of the provider's reply into train rows, the seller redirects), the train provider
 * raja.ir (its search and its ticket page), the Fadak seller page, the bus seller safar724.com
 * (its search and its ticket page) and the visit counter counter.example/api1/link/count.
 * Timetables and cities are in stubs/server/data/trainbus/. A train search opens a provider
 * session that lasts 15 minutes; a translation of a reply from an unknown or older session
 * answers code 300 (expired). The direct train search (train/direct/stations, train/direct/search)
 * lists stations and the trains between two of them. The ticket pages only show the trip: nothing
 * is sold here.
 */
final class TrainBusService implements StandInServer.Service {

    /** The hosts this class serves besides ride-app.example. */
    static final List<String> HOSTS = List.of("raja.ir", "sales.fadaktrains.com", "safar724.com", "counter.example");

    private static final long SESSION_MILLIS = 15 * 60 * 1000L;
    /** Train search sessions handed out: id -> when. */
    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** Visits counted by type. */
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        switch (call.host) {
            case "raja.ir":
                if (call.path.equals("/api/v1/train/search")) return rajaSearch(call);
                if (call.path.equals("/ticket")) return trainTicketPage(call, "Raja");
                return StandInServer.Reply.status(404, "not found");
            case "sales.fadaktrains.com":
                if (call.path.equals("/ticket")) return trainTicketPage(call, "Fadak");
                return StandInServer.Reply.status(404, "not found");
            case "safar724.com":
                if (call.path.equals("/bus/search")) return busSearch(call);
                if (call.path.equals("/bus/ticket")) return busTicketPage(call);
                return StandInServer.Reply.status(404, "not found");
            case "counter.example":
                if (call.path.equals("/api1/link/count")) return count(call);
                return StandInServer.Reply.status(404, "not found");
            default:
                return api(call);
        }
    }

    /** ride-app.example/api1/train/... and bus/...; null for the other paths of that host. */
    private StandInServer.Reply api(StandInServer.Call call) throws IOException {
        String path = call.path.replaceFirst("^/api1/", "");
        switch (path) {
            case "train/service/":
                return config(call, "trainbus/train_config.json");
            case "bus/service/":
                return config(call, "trainbus/bus_config.json");
            case "train/cities":
                return StandInServer.Reply.json(200, Data.read("trainbus/train_cities.json"));
            case "bus/cities":
                return StandInServer.Reply.json(200, Data.read("trainbus/bus_cities.json"));
            case "train/search/":
                return trainSearch(RideAppService.parse(call.body));
            case "train/translate/":
                return translate(RideAppService.parse(call.body));
            case "train/direct/stations":
                return stations(RideAppService.parse(call.body));
            case "train/direct/search":
                return directSearch(RideAppService.parse(call.body));
            case "train/redirect":
                return redirect(call, "trainbus/train_config.json", "train", "trainNumber", "trainName", "passenger");
            case "bus/redirect":
                return redirect(call, "trainbus/bus_config.json", "bus", "busNumberId", "busCompanyName", "passenger");
            default:
                return null;
        }
    }

    // ---- config and counter

    private StandInServer.Reply config(StandInServer.Call call, String file) throws IOException {
        JsonObject device = RideAppService.parse(call.body);
        if (!device.has("version") || !"android".equals(RideAppService.text(device, "os"))) {
            return StandInServer.Reply.status(400, "expected {version, os: android}");
        }
        return StandInServer.Reply.json(200, Data.read(file));
    }

    private StandInServer.Reply count(StandInServer.Call call) {
        String type = RideAppService.text(RideAppService.parse(call.body), "type");
        if (type.isEmpty()) {
            return StandInServer.Reply.status(400, "type missing");
        }
        int count = counts.merge(type, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("count", count);
        return answer(200, "", data);
    }

    // ---- train search: the app's API names the provider call, the provider answers, the API translates

    private StandInServer.Reply trainSearch(JsonObject request) throws IOException {
        JsonObject from = city("trainbus/train_cities.json", "EnglishName", RideAppService.text(request, "from"));
        JsonObject to = city("trainbus/train_cities.json", "EnglishName", RideAppService.text(request, "to"));
        if (from == null || to == null) {
            return answer(400, "unknown origin or destination", null);
        }
        if (from.equals(to)) {
            return answer(400, "origin and destination are the same", null);
        }
        LocalDate date = date(RideAppService.text(request, "date"));
        if (date == null || date.isBefore(LocalDate.now())) {
            return answer(400, "the travel date is not valid", null);
        }
        int passengers = number(request, "adult") + number(request, "child") + number(request, "infant");
        if (passengers < 1) {
            return answer(400, "no passenger", null);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, System.currentTimeMillis());

        JsonObject body = new JsonObject();
        body.addProperty("Source", RideAppService.text(from, "Code"));
        body.addProperty("Destination", RideAppService.text(to, "Code"));
        body.addProperty("MoveDate", date.toString());
        body.addProperty("TicketType", RideAppService.text(request, "type"));
        body.addProperty("Passengers", passengers);

        JsonObject describe = new JsonObject();
        describe.addProperty("methodType", "POST");
        describe.addProperty("requestType", "json");
        describe.addProperty("responseType", "JSON");
        describe.addProperty("searchType", "1");
        describe.addProperty("timeOut", "30");
        describe.add("header", pairs("X-Search-Id", session));
        describe.add("request", pairs("body", body.toString()));
        describe.addProperty("urlApi", "https://raja.ir/api/v1/train/search");
        describe.addProperty("bsp", "raja.ir");
        describe.addProperty("serviceName", "raja");
        describe.addProperty("serviceNamePersian", "رجا");
        describe.addProperty("serviceLogo", "https://raja.ir/logo/raja.png");
        return answer(200, "", describe);
    }

    // ---- direct train search: station list and the trains between two stations, no booking

    /** The stations whose local or English name contains "name" (all stations when it is empty). */
    private StandInServer.Reply stations(JsonObject request) throws IOException {
        String name = RideAppService.text(request, "name").toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonElement element : table("trainbus/train_stations.json")) {
            JsonObject station = element.getAsJsonObject();
            if (RideAppService.text(station, "name").toLowerCase().contains(name)
                    || RideAppService.text(station, "EnglishName").toLowerCase().contains(name)) {
                list.add(station);
            }
        }
        return answer(200, "", list);
    }

    /** The timetable's trains from station "from" to "to" on dateEng with room for the passengers. */
    private StandInServer.Reply directSearch(JsonObject request) throws IOException {
        String from = String.valueOf(number(request, "from"));
        String to = String.valueOf(number(request, "to"));
        if (from.equals(to)) {
            return answer(400, "origin and destination are the same", null);
        }
        LocalDate date = date(RideAppService.text(request, "dateEng"));
        if (date == null || date.isBefore(LocalDate.now())) {
            return answer(400, "the travel date is not valid", null);
        }
        int passengers = number(request, "adult") + number(request, "child") + number(request, "infant");
        if (passengers < 1) {
            return answer(400, "no passenger", null);
        }
        String type = RideAppService.text(request, "type");
        JsonArray rows = new JsonArray();
        int id = 0;
        for (JsonElement element : table("trainbus/trains.json")) {
            JsonObject train = element.getAsJsonObject();
            if (!RideAppService.text(train, "Origin").equals(from) || !RideAppService.text(train, "Destination").equals(to)
                    || !runsOn(train, date) || number(train, "Capacity") < passengers
                    || !(type.isEmpty() || train.getAsJsonArray("TicketTypes").contains(new com.google.gson.JsonPrimitive(type)))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", ++id);
            row.addProperty("from", name("trainbus/train_cities.json", from, "PersianName"));
            row.addProperty("to", name("trainbus/train_cities.json", to, "PersianName"));
            row.addProperty("MoveDate", date.toString());
            row.addProperty("ExitTime", RideAppService.text(train, "ExitTime"));
            row.addProperty("TimeOfArrival", RideAppService.text(train, "TimeOfArrival"));
            row.addProperty("TrainNumber", number(train, "TrainNumber"));
            row.addProperty("name", RideAppService.text(train, "OwnerName"));
            row.addProperty("WagonType", number(train, "WagonType"));
            row.addProperty("WagonTypeClassTitle", RideAppService.text(train, "WagonName"));
            row.addProperty("Capacity", number(train, "Capacity"));
            row.addProperty("CompartmentCapicity", number(train, "CompartmentCapacity"));
            row.addProperty("Cost", train.get("Cost").getAsLong() * passengers);
            row.addProperty("HasAirConditioning", train.get("AirConditioning").getAsBoolean());
            row.addProperty("HasMedia", train.get("Media").getAsBoolean());
            rows.add(row);
        }
        return answer(200, "", rows);
    }

    /** raja.ir: the trains of the timetable that run on the day's weekday for the ticket type. */
    private StandInServer.Reply rajaSearch(StandInServer.Call call) throws IOException {
        String session = call.header("X-Search-Id");
        if (session == null || !sessions.containsKey(session)) {
            return StandInServer.Reply.status(401, "no search session");
        }
        JsonObject request = RideAppService.parse(call.body);
        LocalDate date = date(RideAppService.text(request, "MoveDate"));
        if (date == null) {
            return StandInServer.Reply.status(400, "MoveDate missing");
        }
        String type = RideAppService.text(request, "TicketType");
        JsonArray trains = new JsonArray();
        for (JsonElement element : table("trainbus/trains.json")) {
            JsonObject train = element.getAsJsonObject();
            if (RideAppService.text(train, "Origin").equals(RideAppService.text(request, "Source"))
                    && RideAppService.text(train, "Destination").equals(RideAppService.text(request, "Destination"))
                    && runsOn(train, date)
                    && (type.isEmpty() || train.getAsJsonArray("TicketTypes").contains(new com.google.gson.JsonPrimitive(type)))) {
                trains.add(train);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("SearchId", session);
        reply.addProperty("MoveDate", date.toString());
        reply.add("Trains", trains);
        return StandInServer.Reply.json(200, reply.toString());
    }

    /** Turns raja.ir's reply into the app's train rows (names for codes, prices in toman). */
    private StandInServer.Reply translate(JsonObject request) throws IOException {
        if (!"raja".equals(RideAppService.text(request, "serviceName"))) {
            return answer(400, "unknown service", null);
        }
        JsonObject reply = RideAppService.parse(RideAppService.text(request, "response"));
        Long opened = sessions.get(RideAppService.text(reply, "SearchId"));
        if (opened == null || System.currentTimeMillis() - opened > SESSION_MILLIS) {
            return answer(300, "the search has expired", null);
        }
        JsonArray rows = new JsonArray();
        if (reply.has("Trains")) {
            for (JsonElement element : reply.getAsJsonArray("Trains")) {
                JsonObject train = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("from", name("trainbus/train_cities.json", RideAppService.text(train, "Origin"), "PersianName"));
                row.addProperty("to", name("trainbus/train_cities.json", RideAppService.text(train, "Destination"), "PersianName"));
                row.addProperty("company", "https://raja.ir/logo/" + RideAppService.text(train, "OwnerName").toLowerCase() + ".png");
                row.addProperty("movedate", RideAppService.text(reply, "MoveDate"));
                row.addProperty("exitdate", RideAppService.text(reply, "MoveDate"));
                row.addProperty("wagonName", RideAppService.text(train, "WagonName"));
                row.addProperty("wagonType", RideAppService.text(train, "WagonType"));
                row.addProperty("trainNumber", RideAppService.text(train, "TrainNumber"));
                row.addProperty("compartmentCapicity", RideAppService.text(train, "CompartmentCapacity"));
                row.addProperty("avail", RideAppService.text(train, "Capacity"));
                row.addProperty("airConditioning", train.get("AirConditioning").getAsBoolean());
                row.addProperty("media", train.get("Media").getAsBoolean());
                row.addProperty("exitTime", RideAppService.text(train, "ExitTime"));
                row.addProperty("owner", RideAppService.text(train, "Owner"));
                row.addProperty("ownerName", RideAppService.text(train, "OwnerName"));
                row.addProperty("timeOfArrival", RideAppService.text(train, "TimeOfArrival"));
                row.addProperty("price", String.valueOf(train.get("Cost").getAsLong() / 10));
                rows.add(row);
            }
        }
        return answer(200, "", rows);
    }

    // ---- bus search at safar724.com

    private StandInServer.Reply busSearch(StandInServer.Call call) throws IOException {
        Map<String, String> query = query(call.query);
        String origin = query.getOrDefault("origin", "");
        String destination = query.getOrDefault("destination", "");
        LocalDate date = date(query.getOrDefault("date", ""));
        if (origin.isEmpty() || destination.isEmpty() || date == null) {
            return StandInServer.Reply.status(400, "origin, destination and date (yyyy-MM-dd) are required");
        }
        JsonObject from = city("trainbus/bus_cities.json", "Code", origin);
        JsonObject to = city("trainbus/bus_cities.json", "Code", destination);
        JsonObject reply = new JsonObject();
        reply.addProperty("Date", date.toString());
        reply.addProperty("Today", LocalDate.now().toString());
        reply.addProperty("OriginCode", origin);
        reply.addProperty("OriginEnglishName", from == null ? "" : RideAppService.text(from, "EnglishName"));
        reply.addProperty("OriginPersianName", from == null ? "" : RideAppService.text(from, "PersianName"));
        reply.addProperty("DestinationCode", destination);
        reply.addProperty("DestinationEnglishName", to == null ? "" : RideAppService.text(to, "EnglishName"));
        reply.addProperty("DestinationPersianName", to == null ? "" : RideAppService.text(to, "PersianName"));
        JsonArray items = new JsonArray();
        if (!date.isBefore(LocalDate.now())) {
            for (JsonElement element : table("trainbus/buses.json")) {
                JsonObject bus = element.getAsJsonObject();
                if (RideAppService.text(bus, "Origin").equals(origin) && RideAppService.text(bus, "Destination").equals(destination)
                        && runsOn(bus, date)) {
                    items.add(busItem(bus, date));
                }
            }
        }
        reply.add("Items", items);
        return StandInServer.Reply.json(200, reply.toString());
    }

    private static JsonObject busItem(JsonObject bus, LocalDate date) {
        JsonArray originTerminal = bus.getAsJsonArray("OriginTerminal");
        JsonArray destinationTerminal = bus.getAsJsonArray("DestinationTerminal");
        JsonObject item = new JsonObject();
        item.addProperty("ID", RideAppService.text(bus, "Line") + "-" + date.toString().replace("-", ""));
        item.addProperty("IsVip", bus.get("IsVip").getAsBoolean());
        item.addProperty("BusType", RideAppService.text(bus, "BusType"));
        item.addProperty("Price", RideAppService.text(bus, "Price"));
        item.addProperty("CompanyCode", RideAppService.text(bus, "CompanyCode"));
        item.addProperty("CompanyName", RideAppService.text(bus, "CompanyName"));
        item.addProperty("CompanyPersianName", RideAppService.text(bus, "CompanyPersianName"));
        item.addProperty("CompanyLogo", RideAppService.text(bus, "CompanyLogo"));
        item.addProperty("OriginTerminalName", originTerminal.get(0).getAsString());
        item.addProperty("OriginTerminalPersianName", originTerminal.get(1).getAsString());
        item.addProperty("DestinationTerminalName", destinationTerminal.get(0).getAsString());
        item.addProperty("DestinationTerminalPersianName", destinationTerminal.get(1).getAsString());
        item.addProperty("DestinationCode", RideAppService.text(bus, "Destination"));
        item.addProperty("DepartureTime", RideAppService.text(bus, "DepartureTime"));
        item.addProperty("DepartureDate", date.toString());
        item.addProperty("AvailableSeatCount", RideAppService.text(bus, "Seats"));
        item.addProperty("DiscountPercentage", RideAppService.text(bus, "DiscountPercentage"));
        item.addProperty("Status", bus.get("Seats").getAsInt() > 0 ? "Available" : "Full");
        return item;
    }

    // ---- seller redirects and the sellers' ticket pages

    /**
     * GET .../redirect?params=P, P being the redirect JSON in the app's parameter encoding (ROT13
     * over Base64). Answers, as plain text, the picked seller's page for this trip; the seller
     * must be one of the service's sites.
     */
    private StandInServer.Reply redirect(StandInServer.Call call, String configFile, String kind,
                                         String idKey, String nameKey, String passengerKey) throws IOException {
        String params = rawParam(call.query, "params");
        JsonObject redirect;
        try {
            redirect = JsonParser.parseString(decodeParams(params)).getAsJsonObject();
        } catch (RuntimeException ex) {
            return StandInServer.Reply.status(400, "params is not a redirect");
        }
        String url = RideAppService.text(redirect, "url");
        boolean known = false;
        for (JsonElement site : JsonParser.parseString(Data.read(configFile)).getAsJsonObject().getAsJsonArray("sites")) {
            known |= RideAppService.text(site.getAsJsonObject(), "url").equals(url);
        }
        if (!known) {
            return StandInServer.Reply.status(404, "no such seller");
        }
        String page = url + "?origin=" + encode(RideAppService.text(redirect, "origin"))
                + "&destination=" + encode(RideAppService.text(redirect, "destination"))
                + "&date=" + encode(RideAppService.text(redirect, "date"))
                + "&" + kind + "=" + encode(RideAppService.text(redirect, idKey))
                + "&name=" + encode(RideAppService.text(redirect, nameKey))
                + "&passengers=" + encode(RideAppService.text(redirect, passengerKey));
        return StandInServer.Reply.status(200, page);
    }

    /** The app's parameter encoding undone: ROT13, then Base64 (with line breaks). */
    static String decodeParams(String params) {
        StringBuilder base64 = new StringBuilder();
        for (char c : params.toCharArray()) {
            if (c >= 'a' && c <= 'z') c = (char) ('a' + (c - 'a' + 13) % 26);
            else if (c >= 'A' && c <= 'Z') c = (char) ('A' + (c - 'A' + 13) % 26);
            base64.append(c);
        }
        return new String(Base64.getMimeDecoder().decode(base64.toString()), StandardCharsets.UTF_8);
    }

    private StandInServer.Reply trainTicketPage(StandInServer.Call call, String seller) throws IOException {
        Map<String, String> query = query(call.query);
        JsonObject from = city("trainbus/train_cities.json", "EnglishName", query.getOrDefault("origin", ""));
        JsonObject to = city("trainbus/train_cities.json", "EnglishName", query.getOrDefault("destination", ""));
        LocalDate date = date(query.getOrDefault("date", ""));
        if (from != null && to != null && date != null) {
            for (JsonElement element : table("trainbus/trains.json")) {
                JsonObject train = element.getAsJsonObject();
                if (RideAppService.text(train, "TrainNumber").equals(query.getOrDefault("train", ""))
                        && RideAppService.text(train, "Origin").equals(RideAppService.text(from, "Code"))
                        && RideAppService.text(train, "Destination").equals(RideAppService.text(to, "Code"))
                        && runsOn(train, date)) {
                    return StandInServer.Reply.html(200, page(seller + " - train " + RideAppService.text(train, "TrainNumber"),
                            RideAppService.text(from, "EnglishName") + " to " + RideAppService.text(to, "EnglishName") + " on " + date
                                    + ", departs " + RideAppService.text(train, "ExitTime") + ", " + RideAppService.text(train, "WagonName")
                                    + ", seats left " + RideAppService.text(train, "Capacity")
                                    + ", " + train.get("Cost").getAsLong() / 10 + " toman a passenger, passengers: "
                                    + query.getOrDefault("passengers", "1")));
                }
            }
        }
        return StandInServer.Reply.html(404, page(seller, "No such train on that day."));
    }

    private StandInServer.Reply busTicketPage(StandInServer.Call call) throws IOException {
        Map<String, String> query = query(call.query);
        String[] id = query.getOrDefault("bus", "").split("-");
        LocalDate date = date(query.getOrDefault("date", ""));
        if (id.length == 2 && date != null && id[1].equals(date.toString().replace("-", ""))) {
            for (JsonElement element : table("trainbus/buses.json")) {
                JsonObject bus = element.getAsJsonObject();
                if (RideAppService.text(bus, "Line").equals(id[0]) && runsOn(bus, date)
                        && RideAppService.text(bus, "Origin").equals(query.getOrDefault("origin", ""))
                        && RideAppService.text(bus, "Destination").equals(query.getOrDefault("destination", ""))) {
                    return StandInServer.Reply.html(200, page("Safar724 - " + RideAppService.text(bus, "CompanyName"),
                            name("trainbus/bus_cities.json", RideAppService.text(bus, "Origin"), "EnglishName") + " to "
                                    + name("trainbus/bus_cities.json", RideAppService.text(bus, "Destination"), "EnglishName") + " on " + date
                                    + ", departs " + RideAppService.text(bus, "DepartureTime") + ", " + RideAppService.text(bus, "BusType")
                                    + ", seats left " + RideAppService.text(bus, "Seats") + ", " + RideAppService.text(bus, "Price") + " a seat"));
                }
            }
        }
        return StandInServer.Reply.html(404, page("Safar724", "No such bus on that day."));
    }

    private static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p><p>Tickets are not sold through this page.</p></body></html>";
    }

    // ---- helpers

    private static JsonArray table(String file) throws IOException {
        return JsonParser.parseString(Data.read(file)).getAsJsonArray();
    }

    /** The city whose key equals the value (ignoring case), or null. */
    private static JsonObject city(String file, String key, String value) throws IOException {
        for (JsonElement element : table(file)) {
            if (RideAppService.text(element.getAsJsonObject(), key).equalsIgnoreCase(value) && !value.isEmpty()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A city's name (key EnglishName or PersianName) by its code; the code itself if unknown. */
    private static String name(String file, String code, String key) throws IOException {
        JsonObject city = city(file, "Code", code);
        return city == null ? code : RideAppService.text(city, key);
    }

    private static boolean runsOn(JsonObject row, LocalDate date) {
        return row.getAsJsonArray("Days").contains(new com.google.gson.JsonPrimitive(date.getDayOfWeek().getValue()));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException ex) {
            return null;
        }
    }

    private static int number(JsonObject json, String key) {
        try {
            return json.has(key) ? json.get(key).getAsInt() : 0;
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static JsonArray pairs(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("key", key);
        pair.addProperty("value", value);
        JsonArray array = new JsonArray();
        array.add(pair);
        return array;
    }

    private static StandInServer.Reply answer(int code, String msg, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) json.add("data", data);
        return StandInServer.Reply.json(200, json.toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new java.util.HashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A query value with only its %XX escapes undone ('+' is a Base64 letter here, not a space). */
    private static String rawParam(String raw, String name) {
        if (raw == null) return "";
        for (String part : raw.split("&")) {
            if (part.startsWith(name + "=")) {
                return URLDecoder.decode(part.substring(name.length() + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
