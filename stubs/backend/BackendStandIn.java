// Stands in for the ride operator's backend (/connect/v0, /passenger, /content/v0/pages and the booking
// web socket), which can't be had: a small in-memory server on okhttp's MockWebServer, on 127.0.0.1 only.
package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts the stand-in and offers the few knobs tests need. Point the app at {@link #url()} through its
 * {@code currentServer} setting.
 */
public final class BackendStandIn {
    private final MockWebServer server = new MockWebServer();
    private final BackendDispatcher backend = new BackendDispatcher(this::url);

    public BackendStandIn() {
        server.setDispatcher(backend);
    }

    /** Starts on a free loopback port. */
    public BackendStandIn start() throws IOException {
        return start(0);
    }

    public BackendStandIn start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The server string the app stores as {@code currentServer}, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Every request is recorded; tests may read them in order. */
    public RecordedRequest takeRequest(long timeout, TimeUnit unit) throws InterruptedException {
        return server.takeRequest(timeout, unit);
    }

    // ---- accounts

    /** A registered, confirmed user who has signed the legal documents. Returns the user id. */
    public String addUser(String email, String password, String firstName, String lastName) {
        return backend.addUser(email, password, firstName, lastName);
    }

    public void confirmEmail(String email) {
        locked(() -> backend.user(email).confirmedEmail = true);
    }

    /** The user must sign the passenger legal documents again (documents_needing_signature). */
    public void requireLegalSignature(String email) {
        locked(() -> backend.user(email).legalPending = true);
    }

    /** A Braintree credit card in the user's wallet (expiry "MM/YYYY"); returns its payment-method id. */
    public String addCreditCard(String email, String cardType, String lastFour, String expiryDate, boolean expired) {
        return backend.addCreditCard(email, cardType, lastFour, expiryDate, expired);
    }

    /** The id of the user's active payment method. */
    public String activePaymentMethod(String email) {
        return backend.user(email).activePaymentMethodId;
    }

    /** The payment-method types in the user's wallet, in order. */
    public java.util.List<Object> paymentMethodTypes(String email) {
        java.util.List<Object> types = new java.util.ArrayList<>();
        synchronized (backend) {
            backend.user(email).paymentMethods.values().forEach(method -> types.add(method.get("type")));
        }
        return types;
    }

    /** The push token the app last sent for this user, or null. */
    public String pushToken(String email) {
        return backend.user(email).pushToken;
    }

    /** A one-time code that oauth_sign_in (field code) or oauth_implicit_sign_in (payload key code) redeems for this e-mail. */
    public String issueOauthCode(String email) {
        return backend.issueOauthCode(email);
    }

    public void setInvitationCodeRequired(boolean required) {
        locked(() -> backend.invitationRequired = required);
    }

    public void addInvitationCode(String code) {
        locked(() -> backend.invitationCodes.add(code));
    }

    /** A credit card, processed by Braintree, becomes the user's active payment method. */
    public void addCard(String email, String lastFour) {
        backend.addCard(email, lastFour);
    }

    // ---- start-up

    /** Makes deprecation_notice answer "deprecated" with this notice; a null package name gives a notice without link. */
    public void setDeprecated(String title, String description, String androidPackageName) {
        backend.setDeprecated(title, description, androidPackageName);
    }

    public void setNotDeprecated() {
        locked(() -> backend.deprecation = null);
    }

    /** The next request whose path ends with {@code path} (e.g. "connect/v0/configuration") fails once with this HTTP status. */
    public void failNext(String path, int httpStatus) {
        failNext(path, httpStatus, "SRV" + httpStatus);
    }

    /** As above, with the given error code in the app's error body (e.g. "DRT037"). */
    public void failNext(String path, int httpStatus, String errorCode) {
        backend.failNext(path, httpStatus, errorCode);
    }

    /** Replaces the login providers by one (type "native", "oauth" or "oauth_implicit-web_view"). The default is ("email", "native"). */
    public void setLoginProvider(String name, String type) {
        locked(() -> {
            backend.providers.clear();
            backend.providers.put(name, type);
        });
    }

    public void addLoginProvider(String name, String type) {
        locked(() -> backend.providers.put(name, type));
    }

    /** Replaces the payment provider of the configuration (name "braintree", "swm" or a provider of type "web"). */
    public void setPaymentProvider(String name, String type) {
        locked(() -> backend.paymentProvider = new String[] {name, type});
    }

    // ---- rides

    /** The rideshare service area (a rectangle); the default covers Duisburg. */
    public void setServiceArea(double south, double west, double north, double east) {
        backend.rides.setArea(south, west, north, east);
    }

    /** The link of this name (links/{name}) names an app: its package and the deep link it opens. */
    public void setLinkApp(String name, String androidPackageName, String deepLink) {
        locked(() -> backend.rides.linkApps.put(name, BackendDispatcher.obj("android_deep_link_url", deepLink,
                "android_package_name", androidPackageName, "app_name", androidPackageName)));
    }

    /** A place that autocomplete and reverse geocoding can find. */
    public void addPlace(String name, String address, double lat, double lng) {
        backend.rides.addPlace(name, address, lat, lng);
    }

    /** Seconds between a booking request and its answer (processing_time); default 3. */
    public void setProcessingSeconds(int seconds) {
        locked(() -> backend.rides.processingSeconds = seconds);
    }

    /** The user has booked a ride between two known places (e.g. "Zoo Duisburg"); returns the booking id. */
    public String book(String email, String fromPlace, String toPlace) {
        return backend.rides.book(backend.user(email), fromPlace, toPlace);
    }

    /**
     * Moves every active ride one step: request accepted, reserved -> open, picked up, dropped off
     * (closed). Each step is pushed over the booking web socket.
     */
    public void advanceRides() {
        backend.advanceRides();
    }

    /** The operator cancels every active booking, as when its driver can't come. */
    public void cancelRidesByDriver() {
        backend.cancelRidesByDriver();
    }

    /** The operator rejects every active ride; rejected rides stay among the upcoming rides. */
    public void rejectRides() {
        backend.rejectRides();
    }

    /** The feedback bodies received so far, as JSON text. */
    public java.util.List<String> feedback() {
        return backend.rides.feedback;
    }

    /** Test settings change under the dispatcher's lock, between requests. */
    private void locked(Runnable change) {
        synchronized (backend) {
            change.run();
        }
    }

    /** Runs the stand-in alone on the given port (default 8080); rides advance every 30 seconds. */
    public static void main(String[] args) throws Exception {
        BackendStandIn standIn = new BackendStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(standIn::advanceRides, 30, 30, TimeUnit.SECONDS);
        System.out.println("Backend stand-in at " + standIn.url());
        new CountDownLatch(1).await();
    }
}
