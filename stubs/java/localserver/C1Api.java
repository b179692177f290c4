/*
 * Stand-in for the C1 web service (C1Svc), which can't be had here. It answers, under /c1/, the
 * calls of com.prirovan.connector.sdk.remoting.WebService that the RNPriroVan bridge reaches:
 * devices and tracking ids, login tickets, global and service sessions, service tickets, validate,
 * terminate, migrate, entitlements (by user and by tracking id), in-app offers, purchase
 * registration (verified against the signed purchase data of the billing stand-in) and assignment.
 * Every answer is computed from the request and c1/data.json (clients
 * with their signing secrets, the service, stores with products, entitlements, accounts with
 * SHA-256 password hashes); tickets, sessions, devices and purchases live in memory. Other paths
 * answer 404 in the error envelope. A request signed by web/NetworkSecurity is verified with the
 * client secret; unsigned requests are accepted.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class C1Api implements HttpHandler {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final long TICKET_MS = 10 * 60 * 1000L;
    private static final long CLOCK_SKEW_MS = 15 * 60 * 1000L;
    private static final Pattern SIGNATURE = Pattern.compile(
            "Signature keyId=([^,]*), algorithm=hmac-sha256,headers=([^,]*),signature=(.*)");

    /** A failed call: HTTP status, error code and message of the error envelope. */
    private static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A global session (service == null) or a service session. */
    private static final class Session {
        String id, userId, service, globalId, trackingId;
        long created, expires;
        boolean rememberMe;
    }

    private final JsonObject data;
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Long> loginTickets = new HashMap<>();
    private final Map<String, Session> serviceTickets = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Registered purchases by purchase token. */
    private final Map<String, JsonObject> purchases = new HashMap<>();

    C1Api() throws IOException {
        try (InputStream in = C1Api.class.getResourceAsStream("/localserver/c1/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getRawPath().substring("/c1/".length()).split("/");
        for (int i = 0; i < path.length; i++) {
            path[i] = URLDecoder.decode(path[i], "UTF-8");
        }
        int status = 200;
        JsonObject answer;
        try {
            verifySignature(exchange, body);
            JsonElement parsed = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            JsonObject request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                answer = dispatch(method, String.join("/", path), path, request);
            }
            if (answer == null) {
                status = 204;
            }
        } catch (ApiError e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error("bad_request", String.valueOf(e.getMessage()));
        }
        send(exchange, status, answer);
    }

    /** One case per call; the ids in the path are matched as "*" and read from p. */
    private JsonObject dispatch(String method, String route, String[] p, JsonObject req) throws ApiError {
        String call = method + " " + route.replaceAll("^(devices|sessions|tracking_ids|users)/[^/]+", "$1/*")
                .replaceAll("^(services|stores)/[^/]+/(sessions|apps)/[^/]+", "$1/*/$2/*")
                .replaceAll("^(services|stores)/[^/]+/", "$1/*/");
        switch (call) {
            case "POST devices":
            case "POST tracking_ids":
                return trackingId(newTrackingId(req));
            case "PUT devices/*":
                if (!devices.containsKey(p[1])) {
                    throw new ApiError(404, "unknown_tracking_id", "No device with tracking id " + p[1]);
                }
                for (Map.Entry<String, JsonElement> field : req.entrySet()) {
                    devices.get(p[1]).add(field.getKey(), field.getValue());
                }
                return trackingId(p[1]);
            case "POST login_tickets":
                String ticket = "LT-" + UUID.randomUUID();
                loginTickets.put(ticket, System.currentTimeMillis() + TICKET_MS);
                return ok(obj("login_ticket", ticket));
            case "POST sessions":
                return ok(sessionData(login(req)));
            case "GET sessions/*":
                return ok(sessionData(session(p[1], null)));
            case "DELETE sessions/*":
                Session global = session(p[1], null);
                sessions.values().removeIf(s -> global.id.equals(s.globalId));
                sessions.remove(global.id);
                return null;
            case "POST sessions/*/service_tickets":
                Session owner = session(p[1], null);
                String service = service(string(req, "service_id"));
                Session pending = new Session();
                pending.userId = owner.userId;
                pending.globalId = owner.id;
                pending.service = service;
                pending.expires = System.currentTimeMillis() + TICKET_MS;
                String serviceTicket = "ST-" + UUID.randomUUID();
                serviceTickets.put(serviceTicket, pending);
                return ok(obj("service_ticket", serviceTicket));
            case "POST services/*/sessions":
                return ok(sessionData(serviceSession(service(p[1]), req)));
            case "GET services/*/sessions/*":
                return ok(sessionData(session(p[3], service(p[1]))));
            case "POST services/*/sessions/*/migrate":
                return ok(migrate(session(p[3], service(p[1]))));
            case "DELETE services/*/sessions/*":
                sessions.remove(session(p[3], service(p[1])).id);
                return null;
            case "GET users/*/entitlements":
            case "POST users/*/entitlements":
                return ok(entitlements(userEntitlementIds(p[1]), req));
            case "GET tracking_ids/*/entitlements":
            case "POST tracking_ids/*/entitlements":
                Set<String> ids = new LinkedHashSet<>();
                for (JsonObject purchase : purchases.values()) {
                    if (p[1].equals(string(purchase, "tracking_id"))) {
                        ids.addAll(productEntitlements(purchase));
                    }
                }
                return ok(entitlements(ids, req));
            case "GET stores/*/apps/*/offers":
                JsonArray offers = new JsonArray();
                for (String productId : store(p[1]).getAsJsonObject("products").keySet()) {
                    offers.add(obj("identifier", productId));
                }
                return ok(obj("offers", offers));
            case "POST stores/*/purchases":
                return ok(obj("purchase_id", string(registerPurchase(p[1], req), "purchase_id")));
            case "POST stores/*/purchases/assign":
                return ok(obj("purchase_id", string(assignPurchase(p[1], req), "purchase_id")));
            default:
                throw new ApiError(404, "unknown_call", "No such call: " + method + " /c1/" + route);
        }
    }

    // ---- devices ----

    private String newTrackingId(JsonObject device) {
        String trackingId = "T-" + UUID.randomUUID();
        devices.put(trackingId, device.deepCopy());
        return trackingId;
    }

    /** Tracking id answers carry the id at the top level of the envelope. */
    private static JsonObject trackingId(String trackingId) {
        JsonObject answer = obj("status", "ok");
        answer.addProperty("tracking_id", trackingId);
        return answer;
    }

    // ---- sessions ----

    private Session login(JsonObject req) throws ApiError {
        Long ticketExpiry = loginTickets.remove(string(req, "login_ticket"));
        if (ticketExpiry == null || ticketExpiry < System.currentTimeMillis()) {
            throw new ApiError(400, "invalid_login_ticket", "Unknown, used or expired login ticket");
        }
        JsonObject account = accountByLogin(string(req, "username"));
        if (account == null || !sha256(string(req, "password")).equals(string(account, "password_sha256"))) {
            throw new ApiError(401, "invalid_credentials", "Wrong login or password");
        }
        if (!"active".equals(string(account, "state"))) {
            throw new ApiError(403, "account_not_active", "Account is " + string(account, "state"));
        }
        Session session = new Session();
        session.id = "GS-" + UUID.randomUUID();
        session.userId = string(account, "id");
        session.trackingId = string(req, "tracking_id");
        session.rememberMe = req.has("remember_me") && req.get("remember_me").getAsBoolean();
        session.created = System.currentTimeMillis();
        session.expires = session.created + (session.rememberMe ? 30 * DAY_MS : DAY_MS);
        sessions.put(session.id, session);
        return session;
    }

    private Session serviceSession(String service, JsonObject req) throws ApiError {
        Session ticket = serviceTickets.remove(string(req, "service_ticket"));
        if (ticket == null || ticket.expires < System.currentTimeMillis() || !service.equals(ticket.service)) {
            throw new ApiError(400, "invalid_service_ticket", "Unknown, used or expired service ticket for " + service);
        }
        Session global = session(ticket.globalId, null);
        Session session = new Session();
        session.id = "SS-" + UUID.randomUUID();
        session.userId = global.userId;
        session.service = service;
        session.globalId = global.id;
        session.trackingId = string(req, "tracking_id");
        session.rememberMe = global.rememberMe;
        session.created = System.currentTimeMillis();
        session.expires = global.expires;
        sessions.put(session.id, session);
        return session;
    }

    /** A live session of the given service (null: a global session). */
    private Session session(String id, String service) throws ApiError {
        Session session = sessions.get(id);
        if (session != null && session.expires < System.currentTimeMillis()) {
            sessions.remove(id);
            session = null;
        }
        if (session == null || (service == null ? session.service != null : !service.equals(session.service))) {
            throw new ApiError(401, "invalid_session", "No live session " + id);
        }
        return session;
    }

    private JsonObject sessionData(Session session) throws ApiError {
        JsonObject account = account(session.userId);
        JsonObject user = obj("id", session.userId);
        for (String key : new String[]{"login", "login_alias", "state"}) {
            user.add(key, account.get(key));
        }
        JsonObject json = obj("id", session.id);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        json.addProperty("created", format.format(new Date(session.created)));
        json.add("user", user);
        json.add("masterdata", account.get("masterdata"));
        json.addProperty("tracking_id", session.trackingId);
        json.addProperty("remember_me", session.rememberMe);
        return obj("session", json);
    }

    /** Tokens for handing the service session over to another service, bound to the session. */
    private JsonObject migrate(Session session) throws ApiError {
        JsonObject account = account(session.userId);
        JsonObject tokens = obj("access_token", "AT-" + sha256("access:" + session.id));
        tokens.addProperty("refresh_token", "RT-" + sha256("refresh:" + session.id));
        tokens.addProperty("token_type", "Bearer");
        tokens.addProperty("expires_in", Math.max(0, (session.expires - System.currentTimeMillis()) / 1000));
        tokens.addProperty("email_confirmation_required", !account.get("email_confirmed").getAsBoolean());
        tokens.addProperty("extend_expired_access_enabled", session.rememberMe);
        return tokens;
    }

    // ---- entitlements and purchases ----

    /** The user's own entitlements and those of the purchases assigned to them; needs a live session. */
    private Set<String> userEntitlementIds(String userId) throws ApiError {
        JsonObject account = account(userId);
        boolean loggedIn = false;
        for (Session session : sessions.values()) {
            loggedIn |= userId.equals(session.userId) && session.expires >= System.currentTimeMillis();
        }
        if (!loggedIn) {
            throw new ApiError(401, "invalid_session", "User " + userId + " has no live session");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement id : account.getAsJsonArray("entitlements")) {
            ids.add(id.getAsString());
        }
        for (JsonObject purchase : purchases.values()) {
            if (userId.equals(string(purchase, "user_id"))) {
                ids.addAll(productEntitlements(purchase));
            }
        }
        return ids;
    }

    private Set<String> productEntitlements(JsonObject purchase) throws ApiError {
        Set<String> ids = new LinkedHashSet<>();
        JsonArray granted = store(string(purchase, "store_id")).getAsJsonObject("products")
                .getAsJsonArray(string(purchase, "product_id"));
        for (JsonElement id : granted) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /**
     * The entitlements valid now, or at some point in [from, to] when the filter gives a range,
     * narrowed to the filter's store and types.
     */
    private JsonObject entitlements(Set<String> ids, JsonObject filter) {
        long now = System.currentTimeMillis();
        long from = filter.has("from") ? filter.get("from").getAsLong() : now;
        long to = filter.has("to") ? filter.get("to").getAsLong() : now;
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject def = data.getAsJsonObject("entitlements").getAsJsonObject(id);
            boolean valid = (!def.has("valid_from") || def.get("valid_from").getAsLong() <= to)
                    && (!def.has("valid_to") || def.get("valid_to").getAsLong() >= from);
            boolean store = !filter.has("store_id") || filter.get("store_id").equals(def.get("store_id"));
            boolean type = !filter.has("type") || filter.getAsJsonArray("type").contains(def.get("type"));
            if (valid && store && type) {
                JsonObject entitlement = def.deepCopy();
                entitlement.addProperty("entitlement_id", id);
                result.add(entitlement);
            }
        }
        return obj("entitlements", result);
    }

    /**
     * Registers a store purchase from its signed purchase data (the billing library's purchase
     * JSON, sent as developer_payload): the signature must be the Base64 SHA-256 digest of that
     * JSON, as the billing stand-in signs it, the purchase must be in state purchased (1), for
     * this app and for the product. Registering the same purchase token again gives the same id.
     */
    private JsonObject registerPurchase(String storeId, JsonObject req) throws ApiError {
        JsonObject products = store(storeId).getAsJsonObject("products");
        String payload = string(req, "developer_payload");
        JsonElement parsed = payload == null ? null : JsonParser.parseString(payload);
        if (parsed == null || !parsed.isJsonObject()) {
            throw new ApiError(400, "unverifiable_purchase", "The signed purchase data is missing");
        }
        if (!base64(digest("SHA-256", payload.getBytes(StandardCharsets.UTF_8))).equals(string(req, "signature"))) {
            throw new ApiError(400, "invalid_purchase_signature", "Signature does not match the purchase data");
        }
        JsonObject signed = parsed.getAsJsonObject();
        String productId = string(req, "product_id");
        JsonArray signedProducts = signed.has("productIds") ? signed.getAsJsonArray("productIds") : new JsonArray();
        if (signed.has("productId")) {
            signedProducts.add(signed.get("productId"));
        }
        if (productId == null || !products.has(productId) || !signedProducts.contains(req.get("product_id"))) {
            throw new ApiError(400, "unknown_product", "Purchase is not for product " + productId + " of store " + storeId);
        }
        String app = string(req, "app_id");
        if (!signed.has("purchaseState") || signed.get("purchaseState").getAsInt() != 1
                || (app != null && !app.equals(string(signed, "packageName")))) {
            throw new ApiError(400, "purchase_not_valid", "Purchase is not completed for app " + app);
        }
        String token = string(signed, "purchaseToken");
        if (req.has("purchase_token") && !string(req, "purchase_token").equals(token)) {
            throw new ApiError(400, "purchase_conflict", "purchase_token differs from the signed purchase data");
        }
        JsonObject purchase = purchases.get(token);
        if (purchase == null) {
            purchase = obj("purchase_id", "P-" + (purchases.size() + 1));
            purchase.addProperty("store_id", storeId);
            purchase.addProperty("product_id", productId);
            purchase.addProperty("order_id", string(signed, "orderId"));
            purchase.addProperty("tracking_id", string(req, "tracking_id"));
            purchases.put(token, purchase);
        } else if (!productId.equals(string(purchase, "product_id"))) {
            throw new ApiError(409, "purchase_conflict", "Purchase token is registered for another product");
        }
        String userId = string(req, "user_id");
        if (userId != null && !userId.isEmpty()) {
            assign(purchase, userId);
        }
        return purchase;
    }

    private JsonObject assignPurchase(String storeId, JsonObject req) throws ApiError {
        JsonObject purchase = purchases.get(string(req, "purchase_token"));
        if (purchase == null || !storeId.equals(string(purchase, "store_id"))) {
            throw new ApiError(404, "unknown_purchase", "No purchase registered with this token in " + storeId);
        }
        assign(purchase, string(req, "user_id"));
        return purchase;
    }

    private void assign(JsonObject purchase, String userId) throws ApiError {
        account(userId);
        String owner = string(purchase, "user_id");
        if (owner != null && !owner.equals(userId)) {
            throw new ApiError(409, "purchase_assigned", "Purchase belongs to another user");
        }
        purchase.addProperty("user_id", userId);
    }

    // ---- data ----

    private String service(String serviceId) throws ApiError {
        for (JsonElement service : data.getAsJsonArray("services")) {
            if (service.getAsString().equals(serviceId)) {
                return serviceId;
            }
        }
        throw new ApiError(404, "unknown_service", "No service " + serviceId);
    }

    private JsonObject store(String storeId) throws ApiError {
        JsonObject store = data.getAsJsonObject("stores").getAsJsonObject(storeId);
        if (store == null) {
            throw new ApiError(404, "unknown_store", "No store " + storeId);
        }
        return store;
    }

    private JsonObject account(String userId) throws ApiError {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return account.getAsJsonObject();
            }
        }
        throw new ApiError(404, "user_not_found", "No user " + userId);
    }

    /** By login (case-insensitive) or login alias. */
    private JsonObject accountByLogin(String login) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (string(account, "login").equalsIgnoreCase(login) || string(account, "login_alias").equals(login)) {
                return account;
            }
        }
        return null;
    }

    // ---- signature ----

    /**
     * Rebuilds the signed text of web/NetworkSecurity from the request as received and compares
     * the HMAC-SHA256 under the client's secret; the date must be within the allowed skew and the
     * content-md5, when signed, must match the body.
     */
    private void verifySignature(HttpExchange exchange, byte[] body) throws ApiError {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return;
        }
        Matcher m = SIGNATURE.matcher(authorization);
        if (!m.matches()) {
            throw new ApiError(401, "invalid_signature", "Malformed Authorization header");
        }
        String secret = null;
        for (JsonElement client : data.getAsJsonArray("clients")) {
            if (client.getAsJsonObject().get("key").getAsString().equals(m.group(1))) {
                secret = client.getAsJsonObject().get("secret").getAsString();
            }
        }
        if (secret == null) {
            throw new ApiError(401, "unknown_client", "Unknown client key " + m.group(1));
        }
        String date = exchange.getRequestHeaders().getFirst("Date");
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (Math.abs(format.parse(date).getTime() - System.currentTimeMillis()) > CLOCK_SKEW_MS) {
                throw new ApiError(401, "request_expired", "Date header too far from server time");
            }
        } catch (java.text.ParseException | NullPointerException e) {
            throw new ApiError(401, "invalid_signature", "Missing or malformed Date header");
        }
        String query = exchange.getRequestURI().getRawQuery();
        StringBuilder signed = new StringBuilder(exchange.getRequestMethod()).append(' ')
                .append(exchange.getRequestURI().getRawPath()).append(query == null || query.isEmpty() ? "" : "?" + query)
                .append(" HTTP/1.1\nhost: ").append(exchange.getRequestHeaders().getFirst("Host"))
                .append("\ndate: ").append(date);
        if (m.group(2).equals("request-line host date content-md5")) {
            String md5 = exchange.getRequestHeaders().getFirst("content-md5");
            if (md5 == null || !md5.equals(base64(digest("MD5", body)))) {
                throw new ApiError(401, "invalid_signature", "content-md5 does not match the body");
            }
            signed.append("\ncontent-md5: ").append(md5);
        } else if (!m.group(2).equals("request-line host date")) {
            throw new ApiError(401, "invalid_signature", "Unsupported signed headers " + m.group(2));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = base64(mac.doFinal(signed.toString().getBytes(StandardCharsets.UTF_8)));
            if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), m.group(3).getBytes(StandardCharsets.UTF_8))) {
                throw new ApiError(401, "invalid_signature", "Signature does not match the request");
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static JsonObject ok(JsonObject payload) {
        JsonObject answer = obj("status", "ok");
        answer.add("data", payload);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject reason = obj("code", code);
        reason.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(reason);
        JsonObject answer = obj("status", "error");
        answer.add("errors", errors);
        return answer;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else {
            json.addProperty(key, (String) value);
        }
        return json;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String sha256(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("SHA-256", String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] digest(String algorithm, byte[] input) {
        try {
            return MessageDigest.getInstance(algorithm).digest(input);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
