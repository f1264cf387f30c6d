package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app shell's part of its own API (ride-app.example/api1/user/...): the user's
 * invoices and wallet transactions, the wallet charge page, wallet and package purchases, the
 * trial request, the favourite places upload, the user's rating of the app (kept, not checked),
 * the home screen's offers, the partner shops' offers
 * (shop/..., answering {code, msg, data}) and the app's latest version (taxi/version). Invoices and
 * transactions come from stubs/server/data/shell/ by the caller's mobile number (last 10 digits).
 * The charge page never takes a payment, no package is given and only an invoice is paid, from
 * the wallet credit when it covers the invoice.
 */
final class ShellApi implements StandInServer.Service {

    private final Accounts accounts;
    private final JsonObject invoices;
    private final JsonObject transactions;
    private final Map<String, JsonArray> places = new HashMap<>();
    /** The ratings sent (mobile, message, description), oldest first. */
    private final JsonArray ratings = new JsonArray();
    /** Charge pages handed out: order id -> the transaction row recorded for it. */
    private final Map<String, JsonObject> charges = new HashMap<>();

    ShellApi(Accounts accounts) {
        this.accounts = accounts;
        try {
            this.invoices = JsonParser.parseString(Data.read("shell/invoices.json")).getAsJsonObject();
            this.transactions = JsonParser.parseString(Data.read("shell/transactions.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        if (call.path.startsWith("/charge/")) {
            return chargePage(call.path.substring("/charge/".length()));
        }
        String path = call.path.replaceFirst("^/api1/", "");
        if (path.equals("taxi/version")) {
            return StandInServer.Reply.json(200, Data.read("shell/version.json"));
        }
        if (!isMine(path)) {
            return null;
        }
        Accounts.User user = accounts.byToken(call.bearer());
        if (user == null) {
            return path.startsWith("shop/") ? shopReply(401, "token is not valid", null)
                    : RideAppService.envelope(401, "token is not valid", null);
        }
        JsonObject body = RideAppService.parse(call.body);
        synchronized (this) {
            if (path.startsWith("user/getInvoice/")) {
                return invoice(user, path.substring("user/getInvoice/".length()));
            }
            switch (path) {
                case "user/getInvoice":
                    return openInvoice(user);
                case "user/getInvoiceHistory":
                    return invoiceHistory(user);
                case "user/getTransaction":
                    return RideAppService.envelope(200, "", rows(transactions, user));
                case "user/getChargeProfileUrl":
                    return chargeUrl(user);
                case "user/buyWallet":
                    return buyWallet(user, RideAppService.user(body));
                case "user/buyWalletCb":
                    return RideAppService.error("the code " + RideAppService.text(body, "desc") + " is not valid");
                case "user/requestTrial":
                    return RideAppService.error("no trial is available for this account");
                case "user/addFavoritePlace":
                    return addFavoritePlaces(user, RideAppService.user(body));
                case "user/sendRate":
                    return sendRate(user, body);
                case "user/getSuggest":
                    return suggestions();
                case "shop/getShops":
                    return shops();
                case "shop/getShopDetail":
                    return shopDetail(RideAppService.text(body, "id"));
                default:
                    return null;
            }
        }
    }

    private static boolean isMine(String path) {
        return path.startsWith("user/getInvoice") || path.equals("user/getTransaction")
                || path.equals("user/getChargeProfileUrl") || path.equals("user/buyWallet")
                || path.equals("user/buyWalletCb") || path.equals("user/requestTrial")
                || path.equals("user/addFavoritePlace") || path.equals("user/getSuggest") || path.equals("user/sendRate")
                || path.startsWith("shop/");
    }

    private static String key(Accounts.User user) {
        String digits = user.mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** The user's rows of a table (a fresh array of them; added to in place). */
    private static JsonArray rows(JsonObject table, Accounts.User user) {
        String key = key(user);
        if (!table.has(key)) {
            table.add(key, new JsonArray());
        }
        return table.getAsJsonArray(key);
    }

    private StandInServer.Reply invoice(Accounts.User user, String id) {
        for (JsonElement row : rows(invoices, user)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return RideAppService.envelope(200, "", row);
            }
        }
        return RideAppService.envelope(404, "no such invoice", null);
    }

    /** The newest invoice that is not paid yet (the rows are kept newest first). */
    private StandInServer.Reply openInvoice(Accounts.User user) {
        for (JsonElement row : rows(invoices, user)) {
            if (!"paid".equalsIgnoreCase(row.getAsJsonObject().get("status").getAsString())) {
                return RideAppService.envelope(200, "", row);
            }
        }
        return RideAppService.envelope(404, "no open invoice", null);
    }

    private StandInServer.Reply invoiceHistory(Accounts.User user) {
        JsonArray rows = rows(invoices, user);
        if (rows.size() == 0) {
            return RideAppService.envelope(404, "no invoice yet", null);
        }
        return RideAppService.envelope(200, "", rows);
    }

    /** A charge page of its own for each request; the transaction waits until the page is seen. */
    private StandInServer.Reply chargeUrl(Accounts.User user) {
        String order = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject row = new JsonObject();
        row.addProperty("cost", "0");
        row.addProperty("currency", "Toman");
        row.addProperty("payment_id", order);
        row.addProperty("status", "waiting");
        row.addProperty("type", "charge");
        row.addProperty("unixtime", String.valueOf(System.currentTimeMillis() / 1000));
        rows(transactions, user).add(row);
        charges.put(order, row);
        JsonObject result = new JsonObject();
        result.addProperty("url", "https://ride-app.example/charge/" + order);
        return RideAppService.envelope(200, "", result);
    }

    /** The bank gateway is never reached from here: the charge fails and the credit stays. */
    private synchronized StandInServer.Reply chargePage(String order) {
        JsonObject row = charges.get(order);
        if (row == null) {
            return StandInServer.Reply.status(404, "no such charge");
        }
        row.addProperty("status", "failed");
        String html = "<html><body><h3>Wallet charge " + order + "</h3>"
                + "<p>The bank gateway is not available. Your wallet was not charged.</p></body></html>";
        return StandInServer.Reply.html(200, html);
    }

    /**
     * Paying from the wallet: an invoice ("invoice", id) is paid from the credit when the credit
     * covers it (the credit goes down, the invoice turns paid and the payment is listed with the
     * transactions) and refused when it does not; any other item, such as "package", is not sold.
     * The answer is the user's profile, as the app reads it.
     */
    private StandInServer.Reply buyWallet(Accounts.User user, JsonObject request) {
        String item = RideAppService.text(request, "voucherCode");
        if (!"invoice".equals(item)) {
            return RideAppService.error("\"" + item + "\" is not sold here");
        }
        String id = RideAppService.text(request, "ewallet");
        for (JsonElement element : rows(invoices, user)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("id").getAsString().equals(id)) {
                if ("paid".equalsIgnoreCase(row.get("status").getAsString())) {
                    return RideAppService.error("invoice " + id + " is paid already");
                }
                // What is owed is the tax line (the fee on the trips' total), the amount the app shows and checks.
                long cost = amount(row.getAsJsonObject("tax"), "price_number");
                if (user.credit < cost) {
                    return RideAppService.error("the wallet credit (" + user.credit + ") does not cover invoice "
                            + id + " (" + cost + ")");
                }
                user.credit -= cost;
                row.addProperty("status", "paid");
                JsonObject paid = new JsonObject();
                paid.addProperty("cost", String.valueOf(cost));
                paid.addProperty("currency", "Toman");
                paid.addProperty("payment_id", "P-" + id);
                paid.addProperty("status", "paid");
                paid.addProperty("type", "invoice");
                paid.addProperty("unixtime", String.valueOf(System.currentTimeMillis() / 1000));
                rows(transactions, user).add(paid);
                return RideAppService.envelope(200, "invoice " + id + " is paid", RideAppService.profile(user));
            }
        }
        return RideAppService.error("no such invoice: " + id);
    }

    private static long amount(JsonObject part, String key) {
        try {
            return Long.parseLong(part.get(key).getAsString().replaceAll("[^0-9]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Keeps the user's favourite places (replaced by each upload) and says how many were kept. */
    private StandInServer.Reply addFavoritePlaces(Accounts.User user, JsonObject request) {
        JsonArray sent = request.has("place") && request.get("place").isJsonArray()
                ? request.getAsJsonArray("place") : new JsonArray();
        if (sent.size() == 0) {
            return RideAppService.error("no place was sent");
        }
        places.put(key(user), sent);
        return RideAppService.envelope(200, sent.size() + " places saved", null);
    }

    /** Keeps the rating as it was sent. */
    private StandInServer.Reply sendRate(Accounts.User user, JsonObject request) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", user.mobile);
        row.addProperty("message", RideAppService.text(request, "message"));
        row.addProperty("description", RideAppService.text(request, "description"));
        ratings.add(row);
        return RideAppService.envelope(200, "thank you for your rating", null);
    }

    private StandInServer.Reply suggestions() throws IOException {
        JsonObject data = JsonParser.parseString(Data.read("shell/suggest.json")).getAsJsonObject();
        JsonObject json = new JsonObject();
        json.addProperty("status", data.getAsJsonArray("ads360").size() == 0 ? 404 : 200);
        json.addProperty("message", "");
        json.addProperty("error", false);
        json.add("data", data);
        return StandInServer.Reply.json(200, json.toString());
    }

    /** The partner shops' offers that have not run out yet (their "date" is the last day), without their codes. */
    private StandInServer.Reply shops() throws IOException {
        String today = java.time.LocalDate.now().toString();
        JsonArray open = new JsonArray();
        for (JsonElement element : JsonParser.parseString(Data.read("shell/shops.json")).getAsJsonArray()) {
            JsonObject shop = element.getAsJsonObject().deepCopy();
            if (shop.get("date").getAsString().compareTo(today) >= 0) {
                shop.remove("detail");
                open.add(shop);
            }
        }
        return shopReply(open.size() == 0 ? 404 : 200, open.size() == 0 ? "no offer now" : "", open);
    }

    /** One offer's discount code and link. */
    private StandInServer.Reply shopDetail(String id) throws IOException {
        for (JsonElement element : JsonParser.parseString(Data.read("shell/shops.json")).getAsJsonArray()) {
            JsonObject shop = element.getAsJsonObject();
            if (shop.get("id").getAsString().equals(id)) {
                return shopReply(200, "", shop.get("detail"));
            }
        }
        return shopReply(404, "no such offer", null);
    }

    /** The shops' envelope: {code, msg, data}. */
    private static StandInServer.Reply shopReply(int code, String msg, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", String.valueOf(code));
        json.addProperty("msg", msg);
        json.add("data", data);
        return StandInServer.Reply.json(200, json.toString());
    }
}
