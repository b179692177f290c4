/*
 * Stand-in for the Piano conversion API (POST /api/v3/conversion/external/create, form-encoded):
 * the remote service that turns a store purchase into a term conversion with user access. It
 * answers from the form and from localserver/piano/terms.json (the app's terms, each with the store
 * product it is sold as); the user comes from user_token, a token of the Piano ID stand-in, checked
 * with the secret in piano/account.json. As Piano does, every answer is HTTP 200 with "code" 0 on
 * success and an error code otherwise.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PianoApi implements HttpHandler {

    static final String PATH = "/api/v3/conversion/external/create";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
                status = 404;
                answer = new JSONObject().put("message", "Not found");
            } else {
                answer = create(form(exchange), System.currentTimeMillis() / 1000);
            }
        } catch (JSONException | GeneralSecurityException e) {
            status = 500;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject create(Map<String, String> form, long now) throws JSONException, GeneralSecurityException {
        String aid = form.get("aid");
        String termId = form.get("term_id");
        if (aid == null || termId == null || form.get("fields") == null) {
            return error(400, "aid, term_id and fields are required", now);
        }
        JSONObject term = resource("localserver/piano/terms.json").optJSONObject(termId);
        if (term == null || !aid.equals(term.getString("aid"))) {
            return error(404, "Term " + termId + " not found for aid " + aid, now);
        }
        JSONObject user = user(form.get("user_token"), form.get("user_provider"), aid, now);
        if (user == null) {
            return error(401, "Invalid user token", now);
        }
        JSONObject fields;
        JSONObject purchase;
        try {
            fields = new JSONObject(form.get("fields"));
            purchase = new JSONObject(fields.getString("INAPP_PURCHASE_DATA"));
        } catch (JSONException e) {
            return error(422, "fields must hold INAPP_PURCHASE_DATA", now);
        }
        if (fields.optString("INAPP_DATA_SIGNATURE").isEmpty() || purchase.optString("purchaseToken").isEmpty()
                || !term.getString("external_product_id").equals(purchase.optString("productId"))) {
            return error(422, "The purchase is not one of term " + termId, now);
        }
        JSONObject termOut = new JSONObject(term.toString());
        termOut.remove("external_product_id");
        termOut.remove("period_days");
        String id = hash(purchase.optString("orderId") + "|" + purchase.getString("purchaseToken") + "|" + termId);
        JSONObject access = new JSONObject()
                .put("access_id", "AC" + id)
                .put("granted", true)
                .put("user", user)
                .put("resource", term.getJSONObject("resource"))
                .put("start_date", now)
                .put("expire_date", now + term.getLong("period_days") * 86400)
                .put("can_revoke_access", false)
                .put("term", termOut);
        JSONObject data = new JSONObject()
                .put("term_conversion_id", "TC" + id)
                .put("term", termOut)
                .put("type", "external")
                .put("aid", aid)
                .put("user_access", access)
                .put("create_date", now);
        return new JSONObject().put("code", 0).put("ts", now).put("data", data);
    }

    /** The user of a valid, unexpired Piano ID token issued for aid; null otherwise. */
    private static JSONObject user(String token, String provider, String aid, long now) throws JSONException, GeneralSecurityException {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (!"piano_id".equals(provider) || parts.length != 3) {
            return null;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(resource("piano/account.json").getString("tokenSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        JSONObject claims;
        try {
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
        if (!"access".equals(claims.optString("token_use")) || claims.optLong("exp") <= now || !aid.equals(claims.optString("aud"))) {
            return null;
        }
        return new JSONObject()
                .put("uid", claims.getString("sub"))
                .put("email", claims.optString("email"))
                .put("first_name", claims.optString("given_name"))
                .put("last_name", claims.optString("family_name"))
                .put("personal_name", (claims.optString("given_name") + " " + claims.optString("family_name")).trim());
    }

    private static JSONObject error(int code, String message, long now) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("ts", now);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JSONObject resource(String name) throws JSONException {
        try (InputStream in = PianoApi.class.getClassLoader().getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            throw new JSONException(name + " is missing");
        }
    }

    private static String hash(String text) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            hex.append(String.format("%02X", digest[i]));
        }
        return hex.toString();
    }
}
