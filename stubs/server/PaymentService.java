/*
 * handle sends /payment/bank/{id} to bankPage without any token, and every other /api1/payment/
 * call, once its bearer token finds a user, to one method per endpoint. Each accepted order goes
 * through opened, which numbers payments 1, 2, 3 and so on by how many are already stored and
 * keeps them in payments for bankPage to show later. answer always replies with HTTP 200 and
 * carries the outcome in its code field.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the payment endpoints of the app's API (ride-app.example/api1/payment/...): the
 * top-up operators and their amounts (data/payment/services.json), a top-up order, a service
 * form's payment (the form's fields in data/payment/service_forms.json), the internet
 * packages (data/payment/internet_packages.json) and their booking, a bill inquiry (the bill's
 * kind read from its bill ID, its amount from its payment ID, both IDs checked by their check
 * digits), and the bank page of each opened payment (/payment/bank/{id}), which shows the payment
 * unpaid: no payment ever succeeds here. Answers {code, msg, ...}; a signed-in user's token is
 * required.
 */
final class PaymentService implements StandInServer.Service {

    private final Accounts accounts;

    /** Every payment opened so far, by id; none is ever paid. */
    private final Map<String, JsonObject> payments = new LinkedHashMap<>();

    PaymentService(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Call call) throws IOException {
        if (call.path.startsWith("/payment/bank/")) {
            return bankPage(call.path.substring("/payment/bank/".length()));
        }
        if (!call.path.startsWith("/api1/payment/")) {
            return null;
        }
        Accounts.User user = accounts.byToken(call.bearer());
        if (user == null) {
            return answer(401, "token is not valid");
        }
        JsonObject body = RideAppService.parse(call.body);
        switch (call.path.substring("/api1/payment/".length())) {
            case "getServicePayment": {
                StandInServer.Reply reply = answer(200, "");
                return withField(reply, "services", JsonParser.parseString(Data.read("payment/services.json")));
            }
            case "runCharge":
                return runCharge(user, body);
            case "runServicePayment":
                return runServicePayment(user, body);
            case "getInternetPackage":
                return withField(answer(200, ""), "data", JsonParser.parseString(Data.read("payment/internet_packages.json")));
            case "bookInternetPackage":
                return bookInternetPackage(user, body);
            case "requestBill":
                return requestBill(user, body);
            default:
                return StandInServer.Reply.status(404, "not found");
        }
    }

    private StandInServer.Reply runCharge(Accounts.User user, JsonObject request) throws IOException {
        String mobile = RideAppService.text(request, "mobile");
        if (!mobile.matches("09\\d{9}")) {
            return answer(400, "The mobile number is not valid");
        }
        String option = RideAppService.text(request, "name_english");
        for (JsonElement operator : JsonParser.parseString(Data.read("payment/services.json")).getAsJsonArray()) {
            for (JsonElement item : operator.getAsJsonObject().getAsJsonArray("service")) {
                JsonObject amount = item.getAsJsonObject();
                if (RideAppService.text(amount, "name_english").equals(option)
                        && RideAppService.text(amount, "value").equals(RideAppService.text(request, "value"))) {
                    return opened(user, RideAppService.text(amount, "valueNumber"),
                            RideAppService.text(amount, "name") + " for " + mobile);
                }
            }
        }
        return answer(400, "No such top-up");
    }

    /**
     * Checks {name_english, params:[{tag, value}]} against the service's form: every field sent
     * once with a value, no unknown tag, a list's value among its options, a cost field a positive
     * number of rials, a number field digits only. The amount is the cost field's, else the chosen
     * option's valueNumber.
     */
    private StandInServer.Reply runServicePayment(Accounts.User user, JsonObject request) throws IOException {
        JsonObject form = null;
        for (JsonElement service : JsonParser.parseString(Data.read("payment/service_forms.json")).getAsJsonArray()) {
            if (RideAppService.text(service.getAsJsonObject(), "name_english").equals(RideAppService.text(request, "name_english"))) {
                form = service.getAsJsonObject();
            }
        }
        if (form == null) {
            return answer(400, "No such service");
        }
        Map<String, String> sent = new LinkedHashMap<>();
        if (request.has("params") && request.get("params").isJsonArray()) {
            for (JsonElement param : request.getAsJsonArray("params")) {
                String tag = RideAppService.text(param.getAsJsonObject(), "tag");
                if (sent.put(tag, RideAppService.text(param.getAsJsonObject(), "value")) != null) {
                    return answer(400, "The field " + tag + " was sent twice");
                }
            }
        }
        String amount = null;
        StringBuilder description = new StringBuilder(form.get("name_persian").getAsString());
        for (JsonElement item : form.getAsJsonArray("params")) {
            JsonObject field = item.getAsJsonObject();
            String tag = RideAppService.text(field, "tag");
            String value = sent.remove(tag);
            if (value == null || value.isEmpty()) {
                return answer(400, "Please fill in " + RideAppService.text(field, "hint"));
            }
            String type = RideAppService.text(field, "type");
            String typekey = RideAppService.text(field, "typekey");
            if (type.equals("spinner") || type.equals("list")) {
                JsonObject chosen = null;
                for (JsonElement option : field.getAsJsonArray("value")) {
                    if (RideAppService.text(option.getAsJsonObject(), "value").equals(value)) {
                        chosen = option.getAsJsonObject();
                    }
                }
                if (chosen == null) {
                    return answer(400, "No such option for " + RideAppService.text(field, "hint"));
                }
                description.append(" - ").append(RideAppService.text(chosen, "name"));
                if (amount == null && !RideAppService.text(chosen, "valueNumber").matches("0*")) {
                    amount = RideAppService.text(chosen, "valueNumber");
                }
            } else if (typekey.equals("cost")) {
                if (!value.matches("0*[1-9]\\d*")) {
                    return answer(400, "The amount is not valid");
                }
                amount = value;
            } else if (typekey.equals("number") && !value.matches("\\d+")) {
                return answer(400, RideAppService.text(field, "hint") + " is not valid");
            } else if (!typekey.equals("number")) {
                description.append(" - ").append(value);
            }
        }
        if (!sent.isEmpty()) {
            return answer(400, "Unknown field " + sent.keySet().iterator().next());
        }
        if (amount == null) {
            return answer(400, "The amount is not valid");
        }
        return opened(user, amount, description.toString());
    }

    private StandInServer.Reply bookInternetPackage(Accounts.User user, JsonObject request) throws IOException {
        String mobile = RideAppService.text(request, "mobile");
        if (!mobile.matches("09\\d{9}")) {
            return answer(400, "The mobile number is not valid");
        }
        for (JsonElement kind : JsonParser.parseString(Data.read("payment/internet_packages.json")).getAsJsonArray()) {
            if (!RideAppService.text(kind.getAsJsonObject(), "SID").equals(RideAppService.text(request, "SID"))) {
                continue;
            }
            for (JsonElement group : kind.getAsJsonObject().getAsJsonArray("list_total")) {
                if (!RideAppService.text(group.getAsJsonObject(), "GID").equals(RideAppService.text(request, "GID"))) {
                    continue;
                }
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("package")) {
                    JsonObject pack = item.getAsJsonObject();
                    if (RideAppService.text(pack, "id").equals(RideAppService.text(request, "id"))) {
                        if (!RideAppService.text(pack, "price").equals(RideAppService.text(request, "price"))) {
                            return answer(400, "The package price has changed");
                        }
                        return opened(user, RideAppService.text(pack, "price"),
                                RideAppService.text(pack, "des") + " for " + mobile);
                    }
                }
            }
        }
        return answer(400, "No such package");
    }

    private StandInServer.Reply requestBill(Accounts.User user, JsonObject request) throws IOException {
        String billId = RideAppService.text(request, "BillId");
        String payId = RideAppService.text(request, "PayId");
        if (!billId.matches("\\d{6,13}") || checkDigit(billId.substring(0, billId.length() - 1)) != billId.charAt(billId.length() - 1) - '0') {
            return answer(400, "The bill ID is not valid");
        }
        if (!payId.matches("\\d{6,13}") || checkDigit(payId.substring(0, payId.length() - 2)) != payId.charAt(payId.length() - 2) - '0'
                || checkDigit(billId + payId.substring(0, payId.length() - 1)) != payId.charAt(payId.length() - 1) - '0') {
            return answer(400, "The payment ID is not valid");
        }
        JsonObject kind = JsonParser.parseString(Data.read("payment/bill_types.json")).getAsJsonObject()
                .getAsJsonObject(String.valueOf(billId.charAt(billId.length() - 2)));
        if (kind == null) {
            return answer(400, "Unknown bill kind");
        }
        // The payment ID holds the amount in thousands of rials before its last five digits.
        // The app reads and shows the amount in Toman (a tenth of the rials), as the top-ups give theirs.
        String toman = String.valueOf(Long.parseLong(payId.substring(0, payId.length() - 5)) * 100);
        StandInServer.Reply opened = opened(user, toman, kind.get("type").getAsString() + " bill " + billId);
        JsonObject json = JsonParser.parseString(opened.body).getAsJsonObject();
        JsonObject data = json.getAsJsonObject("data");
        data.addProperty("type", kind.get("type").getAsString());
        data.addProperty("logo", kind.get("logo").getAsString());
        data.addProperty("price", toman);
        return StandInServer.Reply.json(200, json.toString());
    }

    /** The bill standard's mod-11 check digit of the digits given (weights 2..7 from the right). */
    static int checkDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            sum += (digits.charAt(digits.length() - 1 - i) - '0') * (2 + i % 6);
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    /** Opens an unpaid payment and answers its id, bank page and description. */
    private StandInServer.Reply opened(Accounts.User user, String amount, String description) {
        String id = String.valueOf(payments.size() + 1);
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id);
        payment.addProperty("bank", "https://ride-app.example/payment/bank/" + id);
        payment.addProperty("desription", description);
        payments.put(id, payment);
        payment.addProperty("mobile", user.mobile);
        payment.addProperty("amount", amount);
        payment.addProperty("paid", false);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("bank", payment.get("bank").getAsString());
        data.addProperty("desription", description);
        return withField(answer(200, ""), "data", data);
    }

    private StandInServer.Reply bankPage(String id) {
        JsonObject payment = payments.get(id);
        if (payment == null) {
            return StandInServer.Reply.html(404, "<html><body><h1>No such payment</h1></body></html>");
        }
        return StandInServer.Reply.html(200, "<html><body><h1>Payment " + id + "</h1><p>"
                + payment.get("desription").getAsString() + "</p><p>Amount: " + payment.get("amount").getAsString()
                + "</p><p>Status: unpaid. The bank gateway is not reachable from here.</p></body></html>");
    }

    private static StandInServer.Reply answer(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return StandInServer.Reply.json(200, json.toString());
    }

    private static StandInServer.Reply withField(StandInServer.Reply reply, String name, JsonElement value) {
        JsonObject json = JsonParser.parseString(reply.body).getAsJsonObject();
        json.add(name, value);
        return StandInServer.Reply.json(200, json.toString());
    }
}
