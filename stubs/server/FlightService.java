/*
 * Serves three hosts: handleCall routes by host to the aggregator, the seller redirect or the
 * app's flight API, under one lock on the class because the search, captcha and reservation tables
 * and counters are static and shared by every instance. Routes come from flights.json, reread on
 * each call, and fares from price, so answers agree for a given day. The API needs calls in order:
 * list_search records a search id, Get_Captcha needs that id and a 1-based route index, and
 * Reserve_Flight removes the captcha before comparing, so any attempt uses it up. recent_tickets
 * matches reservations to the token's user by the mobile's last ten digits.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the domestic flight backends: the app's flight API (flightapi.example/api1/flight/:
 * config, city list, direct search, captcha, reservation, payment status, the user's tickets),
 * the fare aggregator (api.sepehr362.com/api: grouped search with sellers, lowest price per day)
 * and the seller redirect
 * (ride-app.example/api1/flight/redirect). Works on the route table in data/flight/. A
 * reservation is only ever "awaiting payment": its bank link leads to a gateway that never takes a
 * payment, so no ticket is issued here.
 */
public final class FlightService implements StandInServer.Service {

    private static final String[] AGENCIES = {"Sample Travel", "Blue Sky Agency", "Parvaz Tour"};
    private static final String[] JALALI_WEEK_DAYS = {"دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه", "یکشنبه"};
    private static final String[] JALALI_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    static final List<String> HOSTS = List.of("flightapi.example", "api.sepehr362.com");

    private final Accounts accounts;
    private static final Random random = new Random();
    // The state is kept per JVM, shared by the instances serving the API host, the aggregator host
    // and the ride-app.example redirect.
    /** searchId -> date (yyyy-MM-dd) of the direct search it answered. */
    private static final Map<Integer, String> searches = new HashMap<>();
    /** captchaID -> the text drawn in its image; a captcha is used once. */
    private static final Map<Integer, String> captchas = new HashMap<>();
    /** reservation id -> the reservation as answered. */
    private static final Map<String, JsonObject> reservations = new LinkedHashMap<>();
    private static int nextSearchId = 1000;
    private static int nextCaptchaId = 1;
    private static int nextReservation = 1;

    FlightService(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The text of a captcha that was issued (for tests, as one reads an SMS code). */
    public static String captchaText(int captchaId) {
        synchronized (FlightService.class) {
            return captchas.get(captchaId);
        }
    }

    /** The text of the captcha issued last, or null. */
    public static String lastCaptchaText() {
        synchronized (FlightService.class) {
            return captchas.get(nextCaptchaId - 1);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        synchronized (FlightService.class) {
            return handleCall(call);
        }
    }

    private StandInServer.Reply handleCall(StandInServer.Call call) throws IOException {
        String path = call.path.replaceAll("/+", "/");
        switch (call.host) {
            case "api.sepehr362.com":
                return aggregator(call, path);
            case "ride-app.example":
                return path.equals("/api1/flight/redirect") ? redirect(call) : null;
            default:
                break;
        }
        if (path.startsWith("/bank/pay/")) {
            return StandInServer.Reply.html(503, "<html><body><h1>Payment gateway</h1>"
                    + "<p>The bank gateway is not available; no payment was taken.</p></body></html>");
        }
        if (!path.startsWith("/api1/flight/")) {
            return StandInServer.Reply.status(404, "not found");
        }
        String[] parts = path.substring("/api1/flight/".length()).split("/");
        switch (parts[0]) {
            case "service":
                return StandInServer.Reply.json(200, Data.read("flight/config.json"));
            case "cities":
                JsonObject cities = new JsonObject();
                cities.addProperty("code", 1);
                cities.add("data", JsonParser.parseString(Data.read("flight/cities.json")));
                return StandInServer.Reply.json(200, cities.toString());
            case "list_search":
                return parts.length < 4 ? reply(400, "route and date are required", null) : listSearch(parts[1], parts[2], parts[3]);
            case "Get_Captcha":
                return parts.length < 4 ? reply(400, "flight is required", null) : captcha(parts[1], parts[2]);
            case "Reserve_Flight":
                return reserve(RideAppService.parse(call.body));
            case "status":
                return parts.length < 2 ? reply(400, "id is required", null) : status(parts[1]);
            case "recent_tickets":
                return recentTickets(call);
            default:
                return StandInServer.Reply.status(404, "not found");
        }
    }

    // ---- the app's flight API ----

    private StandInServer.Reply listSearch(String from, String to, String date) throws IOException {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException ex) {
            return reply(400, "the date is not valid", null);
        }
        int searchId = nextSearchId++;
        searches.put(searchId, date);
        JsonArray data = new JsonArray();
        JsonArray table = routes();
        for (int i = 0; i < table.size(); i++) {
            JsonObject route = table.get(i).getAsJsonObject();
            if (!RideAppService.text(route, "from").equalsIgnoreCase(from) || !RideAppService.text(route, "to").equalsIgnoreCase(to)) {
                continue;
            }
            long price = price(route, day);
            JsonObject flight = new JsonObject();
            flight.addProperty("Id", String.valueOf(i + 1));
            flight.addProperty("Searchid", String.valueOf(searchId));
            flight.addProperty("Totalprice", String.valueOf(price));
            flight.addProperty("preTotalprice", String.valueOf(price));
            flight.addProperty("Price_numberformat", String.format("%,d", price));
            flight.addProperty("Capacity", route.get("capacity").getAsInt());
            flight.addProperty("Adl", String.valueOf(price));
            flight.addProperty("Chd", String.valueOf(price * 3 / 4));
            flight.addProperty("Inf", String.valueOf(price / 10));
            flight.addProperty("Nameflight", RideAppService.text(route, "airlineEn"));
            flight.addProperty("Nameflight_p", RideAppService.text(route, "airlineFa"));
            flight.addProperty("Flighttype", RideAppService.text(route, "plane"));
            flight.addProperty("Flighnumber", RideAppService.text(route, "number"));
            flight.addProperty("From", RideAppService.text(route, "from"));
            flight.addProperty("From_p", cityName(RideAppService.text(route, "from")));
            flight.addProperty("To", RideAppService.text(route, "to"));
            flight.addProperty("To_p", cityName(RideAppService.text(route, "to")));
            flight.addProperty("Deprature", RideAppService.text(route, "dep"));
            flight.addProperty("Arrival", RideAppService.text(route, "arr"));
            flight.addProperty("Date", date);
            flight.addProperty("Date_p", jalali(day));
            flight.addProperty("Type", RideAppService.text(route, "type"));
            flight.addProperty("Type_p", RideAppService.text(route, "type").equals("charter") ? "چارتری" : "سیستمی");
            flight.addProperty("Class", RideAppService.text(route, "class"));
            flight.addProperty("Img", "http://logos.example/airlines/" + RideAppService.text(route, "airline") + ".png");
            flight.addProperty("api", "standin");
            data.add(flight);
        }
        if (data.size() == 0) {
            return reply(404, "No flight on this route and date", null);
        }
        return reply(200, "", data);
    }

    private StandInServer.Reply captcha(String flightId, String searchId) throws IOException {
        if (!searches.containsKey(parseInt(searchId)) || route(flightId) == null) {
            return reply(404, "the search has expired", null);
        }
        int id = nextCaptchaId++;
        String text = String.valueOf(10000 + random.nextInt(90000));
        captchas.put(id, text);
        JsonObject data = new JsonObject();
        data.addProperty("captchaID", id);
        data.addProperty("base64", image(text));
        return reply(200, "", data);
    }

    private StandInServer.Reply reserve(JsonObject request) throws IOException {
        int captchaId = parseInt(RideAppService.text(request, "captchaID"));
        String expected = captchas.remove(captchaId);
        if (expected == null || !expected.equals(RideAppService.text(request, "captcha"))) {
            return reply(400, "The security code is wrong", null);
        }
        JsonArray passengers = request.has("passengers") && request.get("passengers").isJsonArray()
                ? request.getAsJsonArray("passengers") : new JsonArray();
        String mobile = RideAppService.text(request, "cellphoneNumber");
        if (passengers.size() == 0 || mobile.isEmpty()) {
            return reply(400, "Passengers and a mobile number are required", null);
        }
        JsonObject route = null;
        JsonArray table = routes();
        for (JsonElement element : table) {
            JsonObject candidate = element.getAsJsonObject();
            if (RideAppService.text(candidate, "number").equals(RideAppService.text(request, "flightNumber"))) {
                route = candidate;
            }
        }
        if (route == null) {
            return reply(300, "This flight is no longer offered", null);
        }
        long adl = request.has("adl") ? request.get("adl").getAsLong() : 0;
        long chd = request.has("chd") ? request.get("chd").getAsLong() : 0;
        long inf = request.has("inf") ? request.get("inf").getAsLong() : 0;
        if (adl < 1 || adl + chd > route.get("capacity").getAsInt()) {
            return reply(300, "Not enough seats are left on this flight", null);
        }
        LocalDate day;
        try {
            day = LocalDate.parse(RideAppService.text(request, "date"));
        } catch (RuntimeException ex) {
            return reply(400, "the date is not valid", null);
        }
        long price = price(route, day);
        long total = adl * price + chd * (price * 3 / 4) + inf * (price / 10);
        String id = "R" + (nextReservation++);
        // The booked passengers, each with its fare, in the names a reservation is answered in.
        JsonArray booked = new JsonArray();
        for (JsonElement element : passengers) {
            JsonObject passenger = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            String[][] names = {{"Nationality", "nationality"}, {"PGender", "pGender"}, {"MeliCode", "meliCode"},
                    {"FirstName", "FirstName"}, {"LastName", "LastName"}, {"FirstNameE", "FirstNameE"},
                    {"LastNameE", "LastNameE"}, {"ExPass", "exPass"}, {"PassNumber", "passNumber"},
                    {"PType", "pType"}, {"Birthday", "birthday"}, {"NationalityId", "nationalityId"}};
            for (String[] name : names) {
                entry.addProperty(name[0], RideAppService.text(passenger, name[1]));
            }
            String type = RideAppService.text(passenger, "pType");
            long fare = type.equals("2") ? price * 3 / 4 : type.equals("3") ? price / 10 : price;
            entry.addProperty("price", String.valueOf(fare));
            entry.addProperty("fprice", String.valueOf(fare));
            booked.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("passengers", booked);
        data.addProperty("CellphoneNumber", mobile);
        data.addProperty("Email", RideAppService.text(request, "email"));
        data.addProperty("PassengersCount", String.valueOf(passengers.size()));
        data.addProperty("Airline", RideAppService.text(route, "airlineFa"));
        data.addProperty("From", RideAppService.text(route, "from"));
        data.addProperty("From_P", cityName(RideAppService.text(route, "from")));
        data.addProperty("To", RideAppService.text(route, "to"));
        data.addProperty("To_P", cityName(RideAppService.text(route, "to")));
        data.addProperty("FlightNumber", RideAppService.text(route, "number"));
        data.addProperty("Class", RideAppService.text(route, "class"));
        data.addProperty("Type_E", RideAppService.text(route, "type"));
        data.addProperty("Type_P", RideAppService.text(route, "type").equals("charter") ? "چارتری" : "سیستمی");
        data.addProperty("Date_E", day.toString());
        data.addProperty("Date_P", jalali(day));
        data.addProperty("Time", RideAppService.text(route, "dep"));
        data.addProperty("Link_Bank", "http://flightapi.example/bank/pay/" + id);
        data.addProperty("Finalprice", String.valueOf(total));
        data.addProperty("price", String.valueOf(total));
        data.addProperty("Id", id);
        data.addProperty("regTime", LocalDateTime.now().withNano(0).toString());
        reservations.put(id, data);
        return reply(200, "", data);
    }

    private StandInServer.Reply status(String id) {
        JsonObject reservation = reservations.get(id);
        JsonObject json = new JsonObject();
        if (reservation == null) {
            json.addProperty("code", 404);
            json.addProperty("msg", "No such reservation");
            return StandInServer.Reply.json(200, json.toString());
        }
        json.addProperty("code", 1);
        json.addProperty("msg", "");
        json.addProperty("id", id);
        json.addProperty("regTime", RideAppService.text(reservation, "regTime"));
        // Nothing is ever paid here, so no ticket is issued.
        json.addProperty("status_pay", "0");
        json.addProperty("status_tick", "0");
        json.addProperty("pdf_link", "");
        json.addProperty("description", "Awaiting payment");
        return StandInServer.Reply.json(200, json.toString());
    }

    private StandInServer.Reply recentTickets(StandInServer.Call call) {
        Accounts.User user = accounts.byToken(call.bearer());
        if (user == null) {
            return StandInServer.Reply.status(401, "token is not valid");
        }
        JsonArray data = new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject reservation : reservations.values()) {
            if (sameNumber(RideAppService.text(reservation, "CellphoneNumber"), user.mobile)) {
                mine.add(0, reservation);
            }
        }
        for (JsonObject reservation : mine) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", RideAppService.text(reservation, "Id"));
            ticket.addProperty("airline", RideAppService.text(reservation, "Airline"));
            ticket.addProperty("number", RideAppService.text(reservation, "FlightNumber"));
            ticket.addProperty("from", RideAppService.text(reservation, "From_P"));
            ticket.addProperty("to", RideAppService.text(reservation, "To_P"));
            ticket.addProperty("date", RideAppService.text(reservation, "Date_P"));
            ticket.addProperty("time", RideAppService.text(reservation, "Time"));
            ticket.addProperty("price", RideAppService.text(reservation, "Finalprice"));
            ticket.addProperty("status", "Awaiting payment");
            ticket.addProperty("pay_status", "0");
            ticket.addProperty("link_pdf", "");
            data.add(ticket);
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", "1");
        json.addProperty("msg", data.size() == 0 ? "You have not bought a flight ticket yet" : "");
        json.add("data", data);
        return StandInServer.Reply.json(200, json.toString());
    }

    /** Two mobile numbers in any of their forms (+98912..., 0912..., 912...) are the same number. */
    private static boolean sameNumber(String a, String b) {
        String x = a.replaceAll("[^0-9]", "");
        String y = b.replaceAll("[^0-9]", "");
        return x.length() >= 10 && y.length() >= 10 && x.substring(x.length() - 10).equals(y.substring(y.length() - 10));
    }

    // ---- the fare aggregator ----

    private StandInServer.Reply aggregator(StandInServer.Call call, String path) throws IOException {
        Map<String, String> query = query(call.query);
        switch (path) {
            case "/api/Flight/FlightSearchGrouped":
                return groupedSearch(RideAppService.parse(query.getOrDefault("str", "")));
            case "/api/flightmonthhistory/SetFlightMonthHistory":
                return monthHistory(RideAppService.parse(query.getOrDefault("viewModel", "")));
            default:
                return StandInServer.Reply.status(404, "not found");
        }
    }

    private StandInServer.Reply groupedSearch(JsonObject request) throws IOException {
        LocalDate day = fromJalali(RideAppService.text(request, "StartDate"));
        if (day == null) {
            return StandInServer.Reply.status(400, "StartDate is not valid");
        }
        String from = RideAppService.text(request, "From");
        String to = RideAppService.text(request, "To");
        int page = Math.max(1, parseInt(RideAppService.text(request, "pageNumber")));
        int size = Math.max(1, request.has("PageSize") ? request.get("PageSize").getAsInt() : 10);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : routes()) {
            JsonObject route = element.getAsJsonObject();
            if (RideAppService.text(route, "from").equalsIgnoreCase(from) && RideAppService.text(route, "to").equalsIgnoreCase(to)) {
                found.add(route);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(groupedFlight(found.get(i), day));
        }
        JsonObject json = new JsonObject();
        json.add("FlightList", list);
        json.addProperty("FromCity", cityName(from));
        json.addProperty("ToCity", cityName(to));
        json.addProperty("RecordCount", found.size());
        return StandInServer.Reply.json(200, json.toString());
    }

    private JsonObject groupedFlight(JsonObject route, LocalDate day) throws IOException {
        long price = price(route, day) * 10;
        JsonObject flight = new JsonObject();
        flight.addProperty("AirLineId", RideAppService.text(route, "airline"));
        flight.addProperty("FlightNumber", RideAppService.text(route, "number"));
        flight.addProperty("SourceLocationCode", RideAppService.text(route, "from"));
        flight.addProperty("DestinationLocationCode", RideAppService.text(route, "to"));
        flight.addProperty("Source", cityName(RideAppService.text(route, "from")));
        flight.addProperty("Destination", cityName(RideAppService.text(route, "to")));
        flight.addProperty("AirLineTitle", RideAppService.text(route, "airlineFa"));
        flight.addProperty("AirLineTitleEn", RideAppService.text(route, "airlineEn"));
        flight.addProperty("AirLineIataCode", RideAppService.text(route, "airline"));
        flight.addProperty("AirLineImage", RideAppService.text(route, "airline") + ".png");
        flight.addProperty("AirPlane", RideAppService.text(route, "plane"));
        flight.addProperty("DepartureTime", RideAppService.text(route, "dep"));
        flight.addProperty("ArrivalTime", RideAppService.text(route, "arr"));
        flight.addProperty("DepartureDateTime", day + "T" + RideAppService.text(route, "dep"));
        flight.addProperty("Price", String.valueOf(price));
        flight.addProperty("FormatedPrice", String.format("%,d", price));
        flight.addProperty("StopCount", 0);
        JsonObject fareClass = new JsonObject();
        fareClass.addProperty("FlightNo", RideAppService.text(route, "number"));
        fareClass.addProperty("FareClassTitle", RideAppService.text(route, "fareClass"));
        JsonObject priceEntry = new JsonObject();
        priceEntry.addProperty("FareType", "ADT");
        priceEntry.add("PriceByFareClass", fareClass);
        priceEntry.addProperty("Amount", String.valueOf(price));
        JsonArray priceList = new JsonArray();
        priceList.add(priceEntry);
        flight.add("PriceList", priceList);
        // A charter flight is sold by each agency on its own (one item each); a system flight's
        // sellers come as one group.
        boolean charter = RideAppService.text(route, "type").equals("charter");
        JsonArray items = new JsonArray();
        JsonArray group = new JsonArray();
        for (int i = 0; i < AGENCIES.length; i++) {
            long sellerPrice = price + i * 50000L;
            JsonObject info = new JsonObject();
            info.addProperty("AgencyName", AGENCIES[i]);
            info.addProperty("FlightNumber", RideAppService.text(route, "number"));
            info.addProperty("AgencyLogo", "http://logos.example/agencies/" + i + ".png");
            info.addProperty("AgencySiteUrl", "https://vendor.example/agency/" + i);
            // A seller with a SiteId is reached at this path on the aggregator's host.
            info.addProperty("AgencyAddress", "/agency/" + i);
            info.addProperty("Price", String.valueOf(sellerPrice));
            info.addProperty("FormatedPrice", String.format("%,d", sellerPrice));
            info.addProperty("SourceLocationCode", RideAppService.text(route, "from"));
            info.addProperty("DestinationLocationCode", RideAppService.text(route, "to"));
            info.addProperty("DepartureTime", RideAppService.text(route, "dep"));
            info.addProperty("ArrivalTime", RideAppService.text(route, "arr"));
            info.addProperty("SiteId", String.valueOf(i));
            JsonObject quantity = new JsonObject();
            quantity.addProperty("Quantity", Math.max(0, route.get("capacity").getAsInt() - i));
            quantity.addProperty("FareType", "ADT");
            JsonArray quantities = new JsonArray();
            quantities.add(quantity);
            info.add("Quantity", quantities);
            if (charter) {
                JsonObject item = new JsonObject();
                item.add("FlightInfo", info);
                item.addProperty("FlightItemType", "SINGLE_SUPPLIER_FLIGHT");
                items.add(item);
            } else {
                group.add(info);
            }
        }
        if (!charter) {
            JsonObject item = new JsonObject();
            item.add("FlightInfoList", group);
            item.addProperty("FlightItemType", "MULTI_SUPPLIER_FLIGHT");
            items.add(item);
        }
        flight.add("FlightItems", items);
        JsonObject jalali = new JsonObject();
        jalali.addProperty("ConvertedDate", jalali(day));
        jalali.addProperty("DateAsYYYYMMDD", jalali(day));
        jalali.addProperty("Day", jalaliParts(day)[2]);
        jalali.addProperty("MonthName", JALALI_MONTHS[jalaliParts(day)[1] - 1]);
        jalali.addProperty("DayOfWeek", JALALI_WEEK_DAYS[day.getDayOfWeek().getValue() - 1]);
        jalali.addProperty("DateAsYYMonthDDWeekDayname", String.format("%02d %s %d %s", jalaliParts(day)[0] % 100,
                JALALI_MONTHS[jalaliParts(day)[1] - 1], jalaliParts(day)[2], JALALI_WEEK_DAYS[day.getDayOfWeek().getValue() - 1]));
        flight.add("JalaliDepartureDate", jalali);
        JsonObject gregorian = new JsonObject();
        gregorian.addProperty("Date", day.toString());
        gregorian.addProperty("DayOfWeek", day.getDayOfWeek().toString());
        flight.add("GregorianDepartureDate", gregorian);
        return flight;
    }

    private StandInServer.Reply monthHistory(JsonObject request) throws IOException {
        LocalDate start = fromJalali(RideAppService.text(request, "SelectedDate"));
        if (start == null) {
            return StandInServer.Reply.status(400, "SelectedDate is not valid");
        }
        String from = RideAppService.text(request, "Source");
        String to = RideAppService.text(request, "Destination");
        JsonArray days = new JsonArray();
        long lowest = Long.MAX_VALUE;
        for (int i = 0; i < 15; i++) {
            LocalDate day = start.plusDays(i);
            long min = Long.MAX_VALUE;
            for (JsonElement element : routes()) {
                JsonObject route = element.getAsJsonObject();
                if (RideAppService.text(route, "from").equalsIgnoreCase(from) && RideAppService.text(route, "to").equalsIgnoreCase(to)) {
                    min = Math.min(min, price(route, day) * 10);
                }
            }
            if (min == Long.MAX_VALUE) {
                continue;
            }
            lowest = Math.min(lowest, min);
            JsonObject price = new JsonObject();
            // The app shows Price followed by four zeros (Rial in units of 10,000).
            price.addProperty("Price", String.valueOf(min / 10000));
            price.addProperty("Amount", min);
            price.addProperty("Date", jalali(day));
            price.addProperty("DateGreg", day.toString());
            price.addProperty("FlightDate", day.toString());
            price.addProperty("Day", jalaliParts(day)[2]);
            days.add(price);
        }
        for (JsonElement day : days) {
            day.getAsJsonObject().addProperty("IsMinPrice", day.getAsJsonObject().get("Amount").getAsLong() == lowest);
            day.getAsJsonObject().remove("Amount");
        }
        JsonObject json = new JsonObject();
        json.add("Arrival", days);
        return StandInServer.Reply.json(200, json.toString());
    }

    // ---- seller redirect ----

    /** params is the app's parameter encoding (ROT13 over Base64) of the redirect JSON. */
    private StandInServer.Reply redirect(StandInServer.Call call) {
        JsonObject json = new JsonObject();
        try {
            String encoded = query(call.query).getOrDefault("params", "");
            String text = new String(Base64.getMimeDecoder().decode(SearchService.rot13(encoded)), StandardCharsets.UTF_8);
            String url = RideAppService.text(RideAppService.parse(text), "url");
            if (!url.startsWith("http")) {
                throw new IllegalArgumentException("no seller url");
            }
            json.addProperty("code", 1);
            json.addProperty("url", url);
        } catch (RuntimeException ex) {
            json.addProperty("code", 0);
            json.addProperty("msg", "The seller link is not valid");
        }
        return StandInServer.Reply.json(200, json.toString());
    }

    // ---- helpers ----

    private static StandInServer.Reply reply(int code, String msg, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", data);
        }
        return StandInServer.Reply.json(200, json.toString());
    }

    private static JsonArray routes() throws IOException {
        return JsonParser.parseString(Data.read("flight/flights.json")).getAsJsonArray();
    }

    private static JsonObject route(String id) throws IOException {
        int index = parseInt(id) - 1;
        JsonArray table = routes();
        return index >= 0 && index < table.size() ? table.get(index).getAsJsonObject() : null;
    }

    /** The fare on a day: the listed price, 5% more on Wednesdays and Thursdays. */
    private static long price(JsonObject route, LocalDate day) {
        long price = route.get("price").getAsLong();
        DayOfWeek dow = day.getDayOfWeek();
        return dow == DayOfWeek.WEDNESDAY || dow == DayOfWeek.THURSDAY ? price * 105 / 100 : price;
    }

    private static String cityName(String code) throws IOException {
        for (JsonElement element : JsonParser.parseString(Data.read("flight/cities.json")).getAsJsonArray()) {
            if (RideAppService.text(element.getAsJsonObject(), "name").equalsIgnoreCase(code)) {
                return RideAppService.text(element.getAsJsonObject(), "far");
            }
        }
        return code;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException ex) {
            return -1;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The captcha text drawn on a small PNG, as base64. */
    private static String image(String text) throws IOException {
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text, 14, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Persian (Jalali) year, month (1-12) and day of a Gregorian date. */
    static int[] jalaliParts(LocalDate date) {
        int gy = date.getYear(), gm = date.getMonthValue(), gd = date.getDayOfMonth();
        int[] gDaysBefore = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400)
                + gd + gDaysBefore[gm - 1];
        long jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    static String jalali(LocalDate date) {
        int[] j = jalaliParts(date);
        return String.format("%d/%02d/%02d", j[0], j[1], j[2]);
    }

    /** A Gregorian date from a Persian "yyyy/MM/dd" text, or null. */
    static LocalDate fromJalali(String text) {
        try {
            String[] parts = text.trim().split("[/-]");
            int jy = Integer.parseInt(parts[0]) + 1595, jm = Integer.parseInt(parts[1]), jd = Integer.parseInt(parts[2]);
            long days = -355668 + (365L * jy) + ((jy / 33) * 8) + (((jy % 33) + 3) / 4) + jd
                    + ((jm < 7) ? (jm - 1) * 31 : ((jm - 7) * 30) + 186);
            // Day 0 of this count is 0000-01-01 of the proleptic Gregorian calendar.
            return LocalDate.of(0, 1, 1).plusDays(days);
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
