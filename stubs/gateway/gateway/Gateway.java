/*
 * Stand-in for the payment gateway that CardTransferService talks to, which cannot be had here.
 * It listens on localhost:8090, where the mpl_service_url setting points, keeps its store in
 * memory, seeded from gateway.json beside it, and computes every answer from the request and that
 * store. Its plain formats: CardInfo (card-owner inquiry) and PayInfo (payment) are the amount in
 * rials, as digits.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Gateway {
    public static final int PORT = 8090;
    private static final String BASE = "http://localhost:" + PORT;
    private static final String CARD_OWNER = "/CardOwner", CARD_OWNER_METHOD = "GetCardOwner";
    private static final String CARD_TRANSFER = "/CardTransfer", CARD_TRANSFER_METHOD = "Pay";

    private static HttpServer server;
    private static JSONObject tokens;
    private static JSONArray banks;
    private static int traceNumber = 100000;

    private Gateway() {
    }

    /** Seeds the store anew from gateway.json and listens, if it does not already. */
    public static synchronized void start() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/gateway/gateway.json")), StandardCharsets.UTF_8));
        tokens = seed.getJSONObject("tokens");
        banks = seed.getJSONArray("banks");
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/", Gateway::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), request);
        } catch (JSONException | RuntimeException e) {
            answer = failure(String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject account = tokens.optJSONObject(request.optString("Token"));
        if (account == null) {
            return failure("توکن پرداخت نامعتبر است");
        }
        JSONArray cards = account.getJSONArray("cards");
        JSONArray destCards = account.getJSONArray("destCards");
        if (path.equals(CARD_OWNER + "/" + CARD_OWNER_METHOD)) {
            return cardOwner(request, destCards);
        }
        if (path.equals(CARD_TRANSFER + "/" + CARD_TRANSFER_METHOD)) {
            return pay(request, cards);
        }
        if (request.has("LibVersion") && request.has("ClientDeviceId")) {
            return cardList(cards, destCards);
        }
        if (request.has("CardNumber")) {
            return remove(cards, "CardNumber", request.getString("CardNumber"));
        }
        if (request.has("CardToken")) {
            return indexOf(cards, "CardToken", request.getString("CardToken")) < 0
                    ? failure("کارت یافت نشد") : success("رمز پویا به شماره همراه شما پیامک شد");
        }
        if (request.has("DestCardToken")) {
            return remove(destCards, "DestCardToken", request.getString("DestCardToken"));
        }
        return failure("درخواست نامعتبر است");
    }

    private static JSONObject cardList(JSONArray cards, JSONArray destCards) throws JSONException {
        JSONObject data = new JSONObject()
                .put("MethodName", CARD_OWNER_METHOD)
                .put("PublicTransKey", UUID.randomUUID().toString().replace("-", ""))
                .put("Nonce", UUID.randomUUID().toString())
                .put("GetCardOwnerURL", BASE + CARD_OWNER)
                .put("CardList", listed(cards, "CardNumber"))
                .put("DestCardList", listed(destCards, "DestinationCardNo"))
                .put("BankBinList", banks);
        return success("عملیات موفق").put("Data", data);
    }

    /** Copies of the stored cards, each with its FormatedCardNo. */
    private static JSONArray listed(JSONArray stored, String numberField) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject card = new JSONObject(stored.getJSONObject(i).toString());
            list.put(card.put("FormatedCardNo", formatted(card.getString(numberField))));
        }
        return list;
    }

    private static JSONObject remove(JSONArray list, String field, String value) throws JSONException {
        int index = indexOf(list, field, value);
        if (index < 0) {
            return failure("کارت یافت نشد");
        }
        list.remove(index);
        return success("کارت حذف شد");
    }

    private static JSONObject cardOwner(JSONObject request, JSONArray destCards) throws JSONException {
        int index = indexOf(destCards, "DestCardToken", request.optString("DestCardToken"));
        if (index < 0) {
            return failure("کارت مقصد یافت نشد");
        }
        JSONObject card = destCards.getJSONObject(index);
        String number = card.getString("DestinationCardNo");
        JSONObject bank = bank(number);
        JSONObject data = new JSONObject()
                .put("MethodName", CARD_TRANSFER_METHOD)
                .put("FormatedCardNo", formatted(number))
                .put("BankName", bank == null ? "نامشخص" : bank.getString("BankName"))
                .put("DesName", card.getString("DestCardName"))
                .put("Amount", request.getString("CardInfo"))
                .put("CardTransferURL", BASE + CARD_TRANSFER);
        return success("عملیات موفق").put("Data", data);
    }

    private static JSONObject pay(JSONObject request, JSONArray cards) throws JSONException {
        int index = indexOf(cards, "CardToken", request.optString("CardToken"));
        if (index < 0) {
            return failure("کارت مبدا یافت نشد");
        }
        String number = cards.getJSONObject(index).getString("CardNumber");
        long amount = Long.parseLong(request.getString("PayInfo"));
        JSONObject bank = bank(number);
        if (bank == null || amount < bank.getLong("MinAmount") || amount > bank.getLong("MaxAmount")) {
            return failure("مبلغ خارج از حد مجاز کارت است");
        }
        String trace = String.valueOf(++traceNumber);
        JSONArray receipt = new JSONArray()
                .put(new JSONObject().put("key", "شماره پیگیری").put("value", trace))
                .put(new JSONObject().put("key", "مبلغ").put("value", String.valueOf(amount)))
                .put(new JSONObject().put("key", "کارت مبدا").put("value", formatted(number)))
                .put(new JSONObject().put("key", "").put("value", "انتقال وجه با موفقیت انجام شد"));
        return new JSONObject().put("Status", 0).put("Message", receipt.toString()).put("Data", trace);
    }

    private static JSONObject bank(String cardNumber) throws JSONException {
        int index = indexOf(banks, "BankBin", cardNumber.substring(0, 6));
        return index < 0 ? null : banks.getJSONObject(index);
    }

    private static int indexOf(JSONArray list, String field, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(field).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String formatted(String number) {
        return number.substring(0, 4) + "-" + number.substring(4, 6) + "**-****-" + number.substring(12);
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("Status", 0).put("Message", message);
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("Status", 1).put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
