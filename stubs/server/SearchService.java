package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the listing search engine's server (partner-shop.example/api/) and for the listing
 * sites it names (listings.example).
 * <p>
 * Search server: Apps/getConfig (the categories' texts and the default city), Apps/getCities (the
 * provinces and their cities), and per category X (RealEstate, Car, CarTools, Cosmetic, Elect,
 * HomeTools, DrugStore, Apparel) services/X/searchX, which answers the listing sites to call with
 * the user's filters, and services/X/translateSearchX, which turns one site's raw reply into result
 * rows. Every call carries the search token of the app config (allin.mapTK) in the app's
 * encoding; another token answers code 300. Search and translate bodies come in the app's payload
 * encoding (ROT13 of Base64), and search replies go back encoded (Base64 of ROT13); the other
 * replies are plain JSON.
 * <p>
 * Listing sites: each one filters the listings table (data/search/listings.json) by the request
 * (city, words of the title, price ranges, real-estate type, size, floor ...) and answers in its
 * own format: format A takes a JSON POST and answers {result:{items:[...]}}, format B takes GET
 * parameters and answers {ads:[...]}. A listing's page is served at /site/item/id.
 */
final class SearchService implements StandInServer.Service {

    static final String LISTINGS_HOST = "listings.example";

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        if (LISTINGS_HOST.equals(call.host)) {
            return site(call);
        }
        String path = call.path.replaceFirst("^/api/", "");
        if (path.equals("Apps/getCities") || path.equals("Apps/getConfig")) {
            JsonObject body = RideAppService.parse(call.body);
            if (!tokenValid(body)) {
                return expired();
            }
            JsonElement data = JsonParser.parseString(Data.read(path.equals("Apps/getCities") ? "search/cities.json" : "search/services.json"));
            if (data.isJsonObject()) {
                data.getAsJsonObject().addProperty("baseUrl", "https://partner-shop.example/api/");
                data.getAsJsonObject().addProperty("baseUrlNoProtocol", "partner-shop.example");
            }
            return answer(200, "", data);
        }
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[0].equals("services")) {
            return StandInServer.Reply.status(404, "not found");
        }
        String category = parts[1];
        if (parts[2].equals("search" + category) || parts[2].equals("searchCarTools") && category.equals("Car")) {
            String key = parts[2].substring("search".length());
            StandInServer.Reply reply = search(key, decodeBody(call.body));
            return StandInServer.Reply.json(reply.status, encode(reply.body));
        }
        if (parts[2].equals("translateSearch" + category) || parts[2].equals("translateSearchCarTools") && category.equals("Car")) {
            return translate(parts[2].substring("translateSearch".length()), decodeBody(call.body));
        }
        return StandInServer.Reply.status(404, "not found");
    }

    // ---- search server ----

    /** The sites of the category, each with the request it must be sent (the user's filters). */
    private StandInServer.Reply search(String key, JsonObject body) throws IOException {
        if (!tokenValid(body)) {
            return expired();
        }
        JsonObject sites = JsonParser.parseString(Data.read("search/sites.json")).getAsJsonObject();
        if (!sites.has(key)) {
            return answer(404, "unknown search category " + key, null);
        }
        JsonObject requestData = body.has("requestData") && body.get("requestData").isJsonObject()
                ? body.getAsJsonObject("requestData") : new JsonObject();
        if (RideAppService.text(requestData, "city").isEmpty()) {
            return answer(400, "Choose a city first", null);
        }
        Map<String, String> filters = new TreeMap<>();
        filters.put("category", key);
        for (Map.Entry<String, JsonElement> field : requestData.entrySet()) {
            String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString().trim() : "";
            if (!value.isEmpty()) {
                filters.put(field.getKey(), value);
            }
        }
        String searchType = body.has("searchType") ? body.get("searchType").getAsString() : "";
        if (!searchType.isEmpty()) {
            filters.put("searchType", searchType);
        }

        JsonArray data = new JsonArray();
        for (JsonElement element : sites.getAsJsonArray(key)) {
            JsonObject site = element.getAsJsonObject();
            String name = RideAppService.text(site, "site");
            boolean json = "A".equals(RideAppService.text(site, "format"));
            JsonObject service = new JsonObject();
            service.addProperty("methodType", json ? "POST" : "GET");
            service.addProperty("requestType", json ? "json" : "formData");
            service.addProperty("responseType", "json");
            service.addProperty("searchType", searchType);
            service.addProperty("timeOut", "20");
            service.addProperty("urlApi", "http://" + LISTINGS_HOST + "/" + name + "/search");
            service.addProperty("bsp", LISTINGS_HOST);
            service.addProperty("serviceName", name);
            service.addProperty("serviceNamePersian", RideAppService.text(site, "name"));
            service.addProperty("serviceLogo", "");
            service.add("header", pairs(Map.of("Accept", "application/json")));
            JsonArray request;
            if (json) {
                JsonObject filterJson = new JsonObject();
                filters.forEach(filterJson::addProperty);
                request = pairs(Map.of("body", filterJson.toString()));
            } else {
                request = pairs(filters);
            }
            service.add("request", request);
            service.add("pointerData", json
                    ? pairs(new String[][]{{"result", "object"}, {"items", "array"}})
                    : pairs(new String[][]{{"ads", "array"}}));
            data.add(service);
        }
        return answer(200, "", data);
    }

    /** One site's raw rows (dataRaw, as the site's format gives them) as result rows. */
    private StandInServer.Reply translate(String key, JsonObject body) {
        if (!tokenValid(body)) {
            return expired();
        }
        String site = RideAppService.text(body, "serviceName");
        JsonArray raw;
        try {
            raw = JsonParser.parseString(RideAppService.text(body, "dataRaw")).getAsJsonArray();
        } catch (RuntimeException ex) {
            return answer(400, "dataRaw is not a list of listings", null);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : raw) {
            JsonObject item = element.getAsJsonObject();
            boolean formatA = item.has("name");
            JsonObject row = new JsonObject();
            row.addProperty("title", RideAppService.text(item, formatA ? "name" : "title"));
            long price = number(RideAppService.text(item, formatA ? "cost" : "price"));
            row.addProperty("price", price > 0 ? String.format(Locale.US, "%,d Toman", price) : "");
            JsonObject info = formatA ? item.getAsJsonObject("info") : item.getAsJsonObject("details");
            String city = RideAppService.text(item, "city");
            String district = info == null ? "" : RideAppService.text(info, "district");
            row.addProperty("desc1", district.isEmpty() ? city : district + ", " + city);
            row.addProperty("desc2", info == null ? "" : describe(info));
            row.addProperty("district", district);
            row.addProperty("category", key);
            row.addProperty("img", "");
            row.addProperty("url", RideAppService.text(item, formatA ? "link" : "url"));
            row.addProperty("serviceName", site);
            row.addProperty("searchType", RideAppService.text(body, "searchType"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            return answer(100, "No results on this site", rows);
        }
        return answer(200, "", rows);
    }

    private static String describe(JsonObject info) {
        StringBuilder text = new StringBuilder();
        for (String[] field : new String[][]{{"size", "%s m2"}, {"rooms", "%s rooms"}, {"floor", "floor %s"},
                {"mortgage", "mortgage %s"}, {"rent", "rent %s"}, {"condition", "%s"}}) {
            if (info.has(field[0])) {
                String value = info.get(field[0]).getAsString();
                if (field[0].equals("mortgage") || field[0].equals("rent")) {
                    value = String.format(Locale.US, "%,d", number(value));
                }
                text.append(text.length() == 0 ? "" : ", ").append(String.format(field[1], value));
            }
        }
        return text.toString();
    }

    // ---- listing sites ----

    private StandInServer.Reply site(StandInServer.Call call) throws IOException {
        String[] parts = call.path.replaceFirst("^/", "").split("/");
        JsonArray listings = JsonParser.parseString(Data.read("search/listings.json")).getAsJsonArray();
        if (parts.length == 3 && parts[1].equals("item")) {
            for (JsonElement element : listings) {
                JsonObject item = element.getAsJsonObject();
                if (parts[0].equals(RideAppService.text(item, "site")) && parts[2].equals(RideAppService.text(item, "id"))) {
                    return StandInServer.Reply.status(200, "<html><body><h1>" + RideAppService.text(item, "title")
                            + "</h1><p>" + RideAppService.text(item, "city") + "</p></body></html>");
                }
            }
            return StandInServer.Reply.status(404, "no such listing");
        }
        if (parts.length != 2 || !parts[1].equals("search")) {
            return StandInServer.Reply.status(404, "not found");
        }
        String name = parts[0];
        boolean formatA = "POST".equals(call.method);
        Map<String, String> filters = new TreeMap<>();
        if (formatA) {
            RideAppService.parse(call.body).entrySet().forEach(e -> filters.put(e.getKey(), e.getValue().getAsString()));
        } else if (call.query != null) {
            for (String pair : call.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    filters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : listings) {
            JsonObject item = element.getAsJsonObject();
            if (name.equals(RideAppService.text(item, "site")) && matches(item, filters)) {
                found.add(formatA ? formatA(item) : formatB(item));
            }
        }
        JsonObject reply = new JsonObject();
        if (formatA) {
            JsonObject result = new JsonObject();
            result.add("items", found);
            reply.add("result", result);
        } else {
            reply.add("ads", found);
        }
        return StandInServer.Reply.json(200, reply.toString());
    }

    /** Whether a listing meets every filter the request names (an empty filter is no filter). */
    static boolean matches(JsonObject item, Map<String, String> filters) {
        if (!RideAppService.text(item, "category").equalsIgnoreCase(filters.getOrDefault("category", ""))
                || !RideAppService.text(item, "city").equalsIgnoreCase(filters.getOrDefault("city", ""))) {
            return false;
        }
        String title = RideAppService.text(item, "title").toLowerCase(Locale.ROOT);
        for (String word : filters.getOrDefault("searchTitle", "").toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!title.contains(word)) {
                return false;
            }
        }
        String carType = filters.getOrDefault("carType", "").toLowerCase(Locale.ROOT);
        if (!carType.isEmpty() && !title.contains(carType) && !RideAppService.text(item, "model").toLowerCase(Locale.ROOT).contains(carType)) {
            return false;
        }
        if (filters.containsKey("searchType") && !filters.get("searchType").equals(RideAppService.text(item, "searchType"))) {
            return false;
        }
        // Rooms count only for listings that have rooms (not shops or land); "4" means 4 or more.
        long rooms = number(RideAppService.text(item, "rooms"));
        if (filters.containsKey("rooms") && rooms > 0) {
            long wanted = number(filters.get("rooms"));
            if (wanted >= 4 ? rooms < 4 : rooms != wanted) {
                return false;
            }
        }
        String condition = RideAppService.text(item, "condition");
        String priceRange = condition.equals("used") ? "Used" : "Credit";
        return inRange(item, "price", filters, "min" + priceRange, "max" + priceRange)
                && inRange(item, "mortgage", filters, "minMortgage", "maxMortgage")
                && inRange(item, "rent", filters, "minRent", "maxRent")
                && inRange(item, "size", filters, "minSize", "maxSize")
                && inRange(item, "floor", filters, "minFloor", "maxFloor")
                && inRange(item, "age", filters, "minBuildingAge", "maxBuildingAge");
    }

    private static boolean inRange(JsonObject item, String field, Map<String, String> filters, String min, String max) {
        if (!filters.containsKey(min) && !filters.containsKey(max)) {
            return true;
        }
        if (!item.has(field)) {
            return false;
        }
        long value = number(RideAppService.text(item, field));
        return (!filters.containsKey(min) || value >= number(filters.get(min)))
                && (!filters.containsKey(max) || value <= number(filters.get(max)));
    }

    private static JsonObject formatA(JsonObject item) {
        JsonObject out = new JsonObject();
        out.addProperty("id", RideAppService.text(item, "id"));
        out.addProperty("name", RideAppService.text(item, "title"));
        out.addProperty("cost", number(RideAppService.text(item, "price")));
        out.addProperty("city", RideAppService.text(item, "city"));
        out.add("info", details(item));
        out.addProperty("link", "http://" + LISTINGS_HOST + "/" + RideAppService.text(item, "site") + "/item/" + RideAppService.text(item, "id"));
        return out;
    }

    private static JsonObject formatB(JsonObject item) {
        JsonObject out = new JsonObject();
        out.addProperty("id", RideAppService.text(item, "id"));
        out.addProperty("title", RideAppService.text(item, "title"));
        out.addProperty("price", RideAppService.text(item, "price"));
        out.addProperty("city", RideAppService.text(item, "city"));
        out.add("details", details(item));
        out.addProperty("url", "http://" + LISTINGS_HOST + "/" + RideAppService.text(item, "site") + "/item/" + RideAppService.text(item, "id"));
        return out;
    }

    private static JsonObject details(JsonObject item) {
        JsonObject details = new JsonObject();
        for (String field : new String[]{"district", "size", "rooms", "floor", "mortgage", "rent", "condition"}) {
            if (item.has(field)) {
                details.add(field, item.get(field));
            }
        }
        return details;
    }

    // ---- the app's encodings ----

    /** A body in the payload encoding (ROT13 of Base64) as JSON; a plain JSON body is read as is. */
    static JsonObject decodeBody(String body) {
        String text = body.trim();
        if (!text.startsWith("{")) {
            try {
                text = new String(Base64.getMimeDecoder().decode(rot13(text)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ex) {
                return new JsonObject();
            }
        }
        return RideAppService.parse(text);
    }

    /** A reply in the encoding the app decodes: Base64 of the ROT13 text. */
    static String encode(String json) {
        return Base64.getEncoder().encodeToString(rot13(json).getBytes(StandardCharsets.UTF_8));
    }

    static String rot13(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 13) % 26);
            }
            out.append(c);
        }
        return out.toString();
    }

    /** The token the app sends is the config's search token, ROT13 of its Base64. */
    private static boolean tokenValid(JsonObject body) {
        try {
            String sent = new String(Base64.getMimeDecoder().decode(rot13(RideAppService.text(body, "token"))), StandardCharsets.UTF_8);
            JsonObject config = JsonParser.parseString(Data.read("config.json")).getAsJsonObject();
            String token = RideAppService.text(config.getAsJsonObject("allin"), "mapTK");
            return !token.isEmpty() && token.equals(sent);
        } catch (IOException | RuntimeException ex) {
            return false;
        }
    }

    private static StandInServer.Reply expired() {
        return answer(300, "The search token has expired", null);
    }

    private static StandInServer.Reply answer(int code, String msg, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", data);
        }
        return StandInServer.Reply.json(200, json.toString());
    }

    private static JsonArray pairs(Map<String, String> values) {
        JsonArray array = new JsonArray();
        values.forEach((k, v) -> {
            JsonObject pair = new JsonObject();
            pair.addProperty("key", k);
            pair.addProperty("value", v);
            array.add(pair);
        });
        return array;
    }

    private static JsonArray pairs(String[][] values) {
        JsonArray array = new JsonArray();
        for (String[] value : values) {
            JsonObject pair = new JsonObject();
            pair.addProperty("key", value[0]);
            pair.addProperty("value", value[1]);
            array.add(pair);
        }
        return array;
    }

    private static long number(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
