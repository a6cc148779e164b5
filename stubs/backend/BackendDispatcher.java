// Stands in for the ride operator's backend, which can't be had: routes the app's calls and keeps the
// accounts, login providers, configuration and wallets in memory. Rides live in Rides.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class BackendDispatcher extends Dispatcher {
    /** Same date form as the app's Gson (AppModule.provideGson); keys are written in snake case by hand. */
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").disableHtmlEscaping().create();

    /** An error answer in the app's error body; code is one of the app's codes (ErrorMapper). */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final Map<String, Object> extraData;

        ApiError(int status, String code) {
            this(status, code, null);
        }

        ApiError(int status, String code, Map<String, Object> extraData) {
            super(code);
            this.status = status;
            this.code = code;
            this.extraData = extraData;
        }
    }

    static final class User {
        final String id;
        final String email;
        String password;
        String firstName;
        String lastName;
        boolean confirmedEmail = true;
        boolean legalPending;
        String pushToken;
        final Map<String, Map<String, Object>> paymentMethods = new LinkedHashMap<>();
        String activePaymentMethodId;

        User(String id, String email) {
            this.id = id;
            this.email = email;
        }
    }

    /** One request: its method, decoded path segments, query, JSON body and signed-in user. */
    private static final class Call {
        final String method;
        final List<String> segments = new ArrayList<>();
        final HttpUrl url;
        final RecordedRequest request;
        final String token;
        User user;

        Call(RecordedRequest request) {
            this.request = request;
            this.method = request.getMethod();
            this.url = request.getRequestUrl();
            for (String segment : url.pathSegments()) {
                if (!segment.isEmpty()) segments.add(segment);
            }
            this.token = request.getHeader("X-User-Token");
        }

        JsonObject body() {
            String text = request.getBody().clone().readUtf8();
            JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        String query(String name) {
            return url.queryParameter(name);
        }
    }

    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        TEXTS.put("USR100", new String[] {"Sign-in failed", "The e-mail address or the password is wrong."});
        TEXTS.put("USR120", new String[] {"Sign-in failed", "There is no account for this e-mail address."});
        TEXTS.put("USR130", new String[] {"Registration failed", "Please fill in your first and last name."});
        TEXTS.put("USR200", new String[] {"Invitation code needed", "Please enter your invitation code."});
        TEXTS.put("USR201", new String[] {"Invalid invitation code", "This invitation code is not valid."});
        TEXTS.put("USR210", new String[] {"E-mail address taken", "An account with this e-mail address already exists."});
        TEXTS.put("USR220", new String[] {"Invalid e-mail address", "Please enter a valid e-mail address."});
        TEXTS.put("USR230", new String[] {"Password too short", "The password needs at least 8 characters."});
        TEXTS.put("USR311", new String[] {"Signed out", "Please sign in again."});
        TEXTS.put("DRT004", new String[] {"Vehicle full", "No vehicle has room for this many passengers now."});
        TEXTS.put("DRT010", new String[] {"No shuttle available", "All shuttles are busy right now. Please try again later."});
        TEXTS.put("DRT014", new String[] {"Ride too short", "Start and destination are close enough to walk."});
        TEXTS.put("DRT083", new String[] {"Ride too long", "The shuttle does not go this far in one ride."});
        TEXTS.put("DRT088", new String[] {"Time not available", "Rides can't be planned for this time yet."});
        TEXTS.put("CON004", new String[] {"Time in the past", "The chosen departure time has already passed."});
        TEXTS.put("DRT011", new String[] {"Outside the service area", "Start or destination lies outside the service area."});
        TEXTS.put("DRT018", new String[] {"E-mail not confirmed", "Please confirm your e-mail address before booking."});
        TEXTS.put("DRT019", new String[] {"Invitation already requested", "An invitation for this e-mail address was already requested."});
        TEXTS.put("DRT029", new String[] {"Payment failed", "Your payment method was declined."});
        TEXTS.put("DRT037", new String[] {"Update required", "This version of the app is no longer supported."});
        TEXTS.put("DRT047", new String[] {"Invalid request", "The request could not be validated."});
        TEXTS.put("DRT067", new String[] {"New terms", "Please accept the new terms before booking."});
        TEXTS.put("DRT074", new String[] {"Tariff not available", "A selected tariff is not offered here."});
        TEXTS.put("CON008", new String[] {"Too close", "Start and destination are too close together."});
    }

    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private final Supplier<String> baseUrl;
    final Rides rides;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> oauthCodes = new HashMap<>();
    private final Set<String> invitationRequests = new HashSet<>();
    private final List<Object[]> failures = new ArrayList<>();
    private int nextId = 1;

    final Map<String, String> providers = new LinkedHashMap<>();
    final Set<String> invitationCodes = new HashSet<>();
    boolean invitationRequired;
    String[] paymentProvider = {"braintree", "braintree"};
    Map<String, Object> deprecation;

    BackendDispatcher(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
        this.rides = new Rides(this, baseUrl);
        providers.put("email", "native");
    }

    // ---- test API (called through BackendStandIn)

    synchronized String addUser(String email, String password, String firstName, String lastName) {
        return createUser(email, password, firstName, lastName).id;
    }

    synchronized User user(String email) {
        User user = users.get(email.toLowerCase(Locale.ROOT));
        if (user == null) throw new IllegalArgumentException("No user " + email);
        return user;
    }

    synchronized String addCreditCard(String email, String cardType, String lastFour, String expiryDate, boolean expired) {
        return (String) addPaymentMethod(user(email), "credit_card", "braintree", obj("card_type", cardType,
                "last_four", lastFour, "expiry_date", expiryDate, "is_expired", expired)).get("id");
    }

    synchronized String issueOauthCode(String email) {
        String code = UUID.randomUUID().toString();
        oauthCodes.put(code, email.toLowerCase(Locale.ROOT));
        return code;
    }

    synchronized void setDeprecated(String title, String description, String androidPackageName) {
        Map<String, Object> link = androidPackageName == null ? null : obj(
                "android_deep_link_url", "market://details?id=" + androidPackageName,
                "android_package_name", androidPackageName,
                "app_name", title);
        deprecation = obj("deprecated", true, "notice", obj("title", title, "description", description, "link", link));
    }

    synchronized void failNext(String path, int status, String code) {
        failures.add(new Object[] {path.replaceAll("^/+|/+$", ""), status, code});
    }

    synchronized void advanceRides() {
        rides.advanceAll();
    }

    synchronized void addCard(String email, String lastFour) {
        user(email).activePaymentMethodId = addCreditCard(email, "Visa", lastFour, null, false);
    }

    synchronized void cancelRidesByDriver() {
        rides.cancelByDriver();
    }

    synchronized void rejectRides() {
        rides.rejectAll();
    }

    // ---- dispatch

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        Call call = new Call(request);
        String path = String.join("/", call.segments);
        for (Object[] failure : failures) {
            if (path.equals(failure[0]) || path.endsWith("/" + failure[0])) {
                failures.remove(failure);
                return error(new ApiError((Integer) failure[1], (String) failure[2]));
            }
        }
        call.user = call.token == null ? null : sessions.get(call.token);
        if (call.user != null && !call.user.email.equalsIgnoreCase(request.getHeader("X-User-Email"))) call.user = null;
        try {
            MockResponse response = route(call);
            return response != null ? response : error(new ApiError(404, "NOT_FOUND"));
        } catch (ApiError e) {
            return error(e);
        } catch (RuntimeException e) {
            // A request the stand-in can't read (wrong shape, bad number, bad date).
            System.err.println("Backend stand-in: " + request.getRequestLine() + ": " + e);
            return error(new ApiError(400, "BAD_REQUEST"));
        }
    }

    private MockResponse route(Call c) {
        String[] p;
        // Connect API
        if (is(c, "GET", "connect/v0/deprecation_notice")) return ok(deprecation != null ? deprecation : obj("deprecated", false));
        if (is(c, "GET", "connect/v0/configuration")) return ok(configuration());
        if ((p = match(c, "GET", "connect/v0/links/*")) != null) return ok(obj("link", rides.link(p[0])));
        if (is(c, "GET", "connect/v0/autocomplete/suggestions")) {
            return ok(obj("suggestions", rides.suggestions(c.query("query"), c.query("around"))));
        }
        if ((p = match(c, "GET", "connect/v0/autocomplete/details/*/*")) != null) return ok(obj("place", rides.details(p[0], p[1])));
        if (is(c, "GET", "connect/v0/geocode")) return ok(obj("places", List.of(rides.geocode(c.query("point")))));
        if (is(c, "GET", "connect/v0/routes")) return ok(obj("routes", rides.routes(c.url)));
        if ((p = match(c, "GET", "content/v0/pages/*/*")) != null) return page(p[0], p[1]);
        if (is(c, "GET", "images/driver.png")) {
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Base64.getDecoder().decode(PNG_1X1)));
        }

        // Passenger API, open to everyone
        if (is(c, "GET", "passenger/v0/id/providers")) return ok(providers(c.query("redirect_uri")));
        if (is(c, "WRITE", "passenger/v0/id/users/sign_in")) return signIn(c.body());
        if (is(c, "WRITE", "passenger/v0/id/users")) return register(c.body());
        if (is(c, "WRITE", "passenger/v0/users/password")) return resetPassword(c.body());
        if (is(c, "WRITE", "passenger/v0/invitations")) return requestInvitation(c.body());
        if ((p = match(c, "WRITE", "passenger/v0/id/providers/*/oauth_sign_in")) != null) {
            return oauthSignIn(p[0], string(c.body(), "code"), string(c.body(), "invitation_code"));
        }
        if ((p = match(c, "WRITE", "passenger/v0/id/providers/*/oauth_implicit_sign_in")) != null) {
            return oauthSignIn(p[0], string(c.body(), "code"), string(c.body(), "invitation_code"));
        }
        if (is(c, "GET", "passenger/v0/regions")) return ok(obj("regions", rides.regionsCovering(c.query("covering"))));
        if ((p = match(c, "GET", "passenger/v0/regions/*")) != null) return ok(rides.region(p[0]));
        if (is(c, "GET", "passenger/v0/feedback_forms/rideshare_rides")) return ok(obj("feedback_form", Rides.feedbackForm()));

        // Passenger API, signed in only
        if (!c.segments.isEmpty() && c.segments.get(0).equals("passenger") && c.user == null) throw new ApiError(401, "USR311");
        User u = c.user;
        if (is(c, "GET", "passenger/v0/id/users/me")) return ok(userJson(u, c.token));
        if (match(c, "GET", "passenger/v0/id/users/me/providers/*/data_update") != null) return ok(userJson(u, c.token));
        if (is(c, "DELETE", "passenger/v0/id/users/sign_out")) {
            sessions.remove(c.token);
            return noContent();
        }
        if (is(c, "WRITE", "passenger/v0/documents/passenger_legal/signature")) {
            u.legalPending = false;
            return noContent();
        }
        if (is(c, "WRITE", "passenger/v0/push_notification_subscription")) {
            JsonObject body = c.body();
            u.pushToken = string(body, "firebase_registration_token");
            return ok(body);
        }
        if ((p = match(c, "GET", "passenger/v0/id/providers/*/credentials")) != null) {
            return ok(obj("credentials", obj("access_token", p[0] + "-" + u.id + "-" + c.token)));
        }
        if ((p = match(c, "GET", "passenger/v0/payment_providers/*/tokens")) != null) {
            // A Braintree client token: base64 JSON naming the gateway configuration and this session's fingerprint.
            String clientToken = GSON.toJson(obj("configUrl", baseUrl.get() + "/" + p[0] + "/configuration",
                    "authorizationFingerprint", UUID.nameUUIDFromBytes((u.id + c.token).getBytes()).toString()));
            return ok(obj("tokens", obj("client_token", Base64.getEncoder().encodeToString(clientToken.getBytes()))));
        }
        if ((p = match(c, "GET", "passenger/v0/payment_providers/*/web_links")) != null) {
            String pages = baseUrl.get() + "/content/v0/pages/" + p[0];
            return ok(obj("links", obj("payment_methods_management", pages + "/payment_methods", "account_management", pages + "/account")));
        }
        if (c.segments.size() >= 5 && c.segments.subList(0, 3).equals(List.of("passenger", "v0", "users"))) {
            if (!c.segments.get(3).equals(u.id)) throw new ApiError(401, "USR311");
            return wallet(c, u);
        }
        if (is(c, "WRITE", "passenger/v1/booking_requests")) return ok(rides.createRequest(u, c.body()));
        if ((p = match(c, "GET", "passenger/v1/booking_requests/*")) != null) return ok(rides.requestWrapper(rides.byRequest(u, p[0])));
        if ((p = match(c, "WRITE", "passenger/v1/booking_requests/*/cancellation")) != null) {
            rides.cancel(rides.byRequest(u, p[0]));
            return noContent();
        }
        if ((p = match(c, "GET", "passenger/v1/bookings/*/events")) != null) return rides.socket(rides.byBooking(u, p[0]));
        if ((p = match(c, "GET", "passenger/v1/bookings/*")) != null) return ok(rides.bookingWrapper(rides.byBooking(u, p[0])));
        if ((p = match(c, "WRITE", "passenger/v1/bookings/*/cancellation")) != null) {
            rides.cancel(rides.byBooking(u, p[0]));
            return noContent();
        }
        if (is(c, "GET", "passenger/v1/upcoming_rides")) {
            List<Object> upcoming = rides.upcoming(u);
            // The app's QuariRixWrapper field quariRix reads "quari_rix"; the operator's key is upcoming_rides.
            return ok(obj("upcoming_rides", upcoming, "quari_rix", upcoming));
        }
        if (is(c, "WRITE", "passenger/v0/feedback/rideshare_rides")) {
            JsonObject body = c.body();
            rides.byBooking(u, string(body, "reference_id"));
            rides.checkFeedback(body);
            rides.feedback.add(body.toString());
            return noContent();
        }
        return null;
    }

    // ---- start-up

    private Map<String, Object> configuration() {
        List<String> methods = List.of("credit_card", "paypal");
        List<String> links = List.of("payment_methods_management", "account_management");
        return obj(
                "connect", obj("supported_route_types", List.of("rideshare"), "search_by_time_allowed", true),
                "rideshare", obj(
                        "payment_providers", List.of(obj("type", paymentProvider[1], "name", paymentProvider[0], "properties", obj(
                                "avs_supported_countries", List.of("US", "GB", "CA"),
                                "available_links", links,
                                "supported_payment_methods", methods))),
                        "regions", List.of(rides.region(Rides.REGION_ID)),
                        "payment_workflow_name", "settle_on_pickup"));
    }

    private Map<String, Object> providers(String redirectUri) {
        List<Object> list = new ArrayList<>();
        providers.forEach((name, type) -> {
            Map<String, Object> properties = obj();
            if (!type.equals("native")) {
                String login = baseUrl.get() + "/oauth/" + name + "/authorize?client_id=connect&response_type=code";
                properties = obj(
                        "login_url", login,
                        "registration_url", login + "&screen=registration",
                        // The provider sends its code back to this address; the deep link names the provider.
                        "redirect_uri", redirectUri + "?provider=" + name,
                        "javascript", type.equals("oauth_implicit-web_view") ? "window.connectLogin || null" : null,
                        "supports_pkce", type.equals("oauth"),
                        "displays_passenger_legal_documents", false);
            }
            list.add(obj("name", name, "description", "Sign in with " + name, "type", type,
                    "disclaimer", type.equals("native") ? null : "Your " + name + " account signs you in.", "properties", properties));
        });
        return obj("providers", list, "registration_requires_invitation_code", invitationRequired);
    }

    // ---- accounts

    private MockResponse signIn(JsonObject body) {
        JsonObject login = holding(body, "email");
        User user = users.get(string(login, "email").toLowerCase(Locale.ROOT));
        if (user == null) throw new ApiError(401, "USR120");
        if (user.password == null || !user.password.equals(string(login, "password"))) throw new ApiError(401, "USR100");
        return ok(userJson(user, newSession(user)));
    }

    private MockResponse register(JsonObject body) {
        JsonObject form = holding(body, "email");
        String email = string(form, "email").trim();
        if (string(form, "first_name").isBlank() || string(form, "last_name").isBlank()) throw new ApiError(422, "USR130");
        checkInvitation(string(form, "invitation_code"));
        if (!isEmail(email)) throw new ApiError(422, "USR220");
        if (users.containsKey(email.toLowerCase(Locale.ROOT))) throw new ApiError(422, "USR210");
        if (string(form, "password").length() < 8) throw new ApiError(422, "USR230");
        User user = createUser(email, string(form, "password"), string(form, "first_name"), string(form, "last_name"));
        user.confirmedEmail = false;
        user.legalPending = true;
        return ok(userJson(user, newSession(user)));
    }

    private MockResponse resetPassword(JsonObject body) {
        if (!isEmail(string(holding(body, "email"), "email").trim())) throw new ApiError(422, "USR220");
        // Known or not, the answer is the same, so the call tells nobody which addresses have accounts.
        return noContent();
    }

    private MockResponse requestInvitation(JsonObject body) {
        String email = string(body, "email").trim().toLowerCase(Locale.ROOT);
        if (!isEmail(email)) {
            throw new ApiError(422, "DRT047", obj("validation_errors", obj("email", "Please enter a valid e-mail address.")));
        }
        if (users.containsKey(email) || !invitationRequests.add(email)) throw new ApiError(422, "DRT019");
        return noContent();
    }

    /** Redeems a code from issueOauthCode; an e-mail seen for the first time gets an account. */
    private MockResponse oauthSignIn(String provider, String code, String invitationCode) {
        if (!providers.containsKey(provider)) throw new ApiError(404, "NOT_FOUND");
        String email = oauthCodes.remove(code);
        if (email == null) throw new ApiError(401, "USR100");
        User user = users.get(email);
        if (user == null) {
            checkInvitation(invitationCode);
            user = createUser(email, null, email.substring(0, email.indexOf('@')), "");
            user.legalPending = true;
        }
        return ok(userJson(user, newSession(user)));
    }

    private void checkInvitation(String code) {
        if (!invitationRequired) return;
        if (code.isBlank()) throw new ApiError(422, "USR200");
        if (!invitationCodes.contains(code.trim())) throw new ApiError(422, "USR201");
    }

    private User createUser(String email, String password, String firstName, String lastName) {
        User user = new User(String.valueOf(nextId++), email);
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        addPaymentMethod(user, "cash", "operator", obj());
        addPaymentMethod(user, "card_in_vehicle", "operator", obj());
        user.activePaymentMethodId = user.paymentMethods.keySet().iterator().next();
        users.put(email.toLowerCase(Locale.ROOT), user);
        return user;
    }

    private String newSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    private static Map<String, Object> userJson(User u, String token) {
        return obj("id", u.id, "email", u.email, "authentication_token", token,
                "first_name", u.firstName, "last_name", u.lastName, "confirmed_email", u.confirmedEmail,
                "documents_needing_signature", obj("passenger_legal", u.legalPending));
    }

    // ---- wallet: passenger/v0/users/{user_id}/wallet[/payment_methods[/{id}[/preparatory_data]]]

    private MockResponse wallet(Call c, User u) {
        List<String> rest = c.segments.subList(4, c.segments.size());
        String method = c.method.equals("GET") || c.method.equals("DELETE") ? c.method : "WRITE";
        if (rest.equals(List.of("wallet"))) {
            if (method.equals("WRITE")) {
                String id = string(c.body(), "active_payment_method_id");
                if (!u.paymentMethods.containsKey(id)) throw new ApiError(404, "NOT_FOUND");
                u.activePaymentMethodId = id;
            }
            return ok(obj("active_payment_method_id", u.activePaymentMethodId, "payment_methods", new ArrayList<>(u.paymentMethods.values())));
        }
        if (rest.equals(List.of("wallet", "payment_methods")) && method.equals("WRITE")) {
            return ok(addPaymentMethodFromNonce(u, string(holding(c.body(), "payment_method_nonce"), "payment_method_nonce")));
        }
        if (rest.size() >= 3 && rest.subList(0, 2).equals(List.of("wallet", "payment_methods"))) {
            String id = rest.get(2);
            if (!u.paymentMethods.containsKey(id)) throw new ApiError(404, "NOT_FOUND");
            if (rest.size() == 3 && method.equals("DELETE")) {
                u.paymentMethods.remove(id);
                if (id.equals(u.activePaymentMethodId)) {
                    u.activePaymentMethodId = u.paymentMethods.isEmpty() ? null : u.paymentMethods.keySet().iterator().next();
                }
                return noContent();
            }
            if (rest.size() == 4 && rest.get(3).equals("preparatory_data") && method.equals("WRITE")) return noContent();
        }
        return null;
    }

    /** The nonce is opaque; a PayPal nonce names PayPal, a card nonce may end in the card's last four digits. */
    private Map<String, Object> addPaymentMethodFromNonce(User u, String nonce) {
        if (nonce.isBlank()) throw new ApiError(422, "DRT029");
        if (nonce.toLowerCase(Locale.ROOT).contains("paypal")) {
            return addPaymentMethod(u, "paypal", "braintree", obj("email", u.email, "is_expired", false));
        }
        Matcher digits = Pattern.compile("(\\d{4})$").matcher(nonce);
        return addPaymentMethod(u, "credit_card", "braintree", obj("last_four", digits.find() ? digits.group(1) : null, "is_expired", false));
    }

    private Map<String, Object> addPaymentMethod(User u, String type, String processor, Map<String, Object> properties) {
        String id = String.valueOf(nextId++);
        Map<String, Object> method = obj("id", id, "type", type, "processor", processor, "properties", properties);
        u.paymentMethods.put(id, method);
        return method;
    }

    // ---- content pages (terms, privacy, imprint, faq, about, and the pages links point to)

    private static MockResponse page(String owner, String page) {
        String title = page.substring(0, 1).toUpperCase(Locale.ROOT) + page.substring(1).replace('_', ' ');
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + owner + "</p></body></html>");
    }

    // ---- helpers

    private static boolean is(Call c, String method, String pattern) {
        return match(c, method, pattern) != null;
    }

    /**
     * Matches the path against a pattern whose "*" segments are captured. "WRITE" stands for POST, PUT
     * and PATCH: the app's write annotations are obfuscated, so the stand-in does not insist on which.
     */
    private static String[] match(Call c, String method, String pattern) {
        boolean methodMatches = method.equals("WRITE")
                ? List.of("POST", "PUT", "PATCH").contains(c.method)
                : method.equals(c.method);
        String[] parts = pattern.split("/");
        if (!methodMatches || parts.length != c.segments.size()) return null;
        List<String> captured = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) captured.add(c.segments.get(i));
            else if (!parts[i].equals(c.segments.get(i))) return null;
        }
        return captured.toArray(new String[0]);
    }

    /** The object that holds key: the body itself or one of its members (the wrapper key of the request). */
    static JsonObject holding(JsonObject body, String key) {
        if (body.has(key)) return body;
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has(key)) {
                return entry.getValue().getAsJsonObject();
            }
        }
        return body;
    }

    /** A string member at any depth of the first object holding it, or "". */
    static String string(JsonObject body, String key) {
        JsonObject holder = holding(body, key);
        JsonElement value = holder.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A map for JSON from key, value pairs, in order; null values are left out by Gson. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, Object> errorModel(ApiError e) {
        String[] text = TEXTS.getOrDefault(e.code, new String[] {"Something went wrong", "The request could not be handled (" + e.code + ")."});
        return obj("code", e.code, "message", text[1], "details", "",
                "user_friendly", obj("title", text[0], "description", text[1]), "extra_data", e.extraData);
    }

    private static MockResponse ok(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    private static MockResponse error(ApiError e) {
        return ok(obj("error", errorModel(e))).setResponseCode(e.status);
    }
}
