// Stands in for the ride operator's backend, which can't be had: the service region, places, routes made
// from the requested points, booking requests and bookings moving through their statuses, and the booking
// web socket that pushes those statuses.
package backend;

import static backend.BackendDispatcher.GSON;
import static backend.BackendDispatcher.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import backend.BackendDispatcher.ApiError;
import backend.BackendDispatcher.User;

final class Rides {
    static final String REGION_ID = "1";
    private static final long MINUTE = 60_000L;
    private static final int VEHICLE_CAPACITY = 8;
    private static final int MAX_PASSENGERS_PER_BOOKING = 4;
    /** Straight-line ride lengths the shuttle serves (shorter: walk; longer: not in one ride). */
    private static final double MIN_RIDE_KM = 0.3;
    private static final double MAX_RIDE_KM = 15;
    /** Tariffs of the region: id, name, category, base price and price per km (cents), ticket needed. */
    private static final Object[][] TARIFFS = {
        {"adult", "Adult", "adults", 200, 100, false},
        {"child", "Child (6-14)", "children", 100, 50, false},
        {"ticket_holder", "Public transport ticket holder", "adults", 100, 50, true},
    };

    static final class Place {
        final String id;
        final String name;
        final String address;
        final double lat;
        final double lng;

        Place(String id, String name, String address, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A booking request and, once accepted, its booking. Times in epoch milliseconds. */
    static final class Ride {
        String requestId;
        String bookingId;
        User user;
        Place from;
        Place to;
        String by;
        long at;
        long createdAt;
        long processingTime;
        long pickup;
        long dropoff;
        Map<String, Integer> tariffs;
        Map<String, Integer> options;
        String requestStatus = "requested";
        String bookingStatus;
        String pickupStatus = "open";
        String dropoffStatus = "open";
        String cancelledBy;
        Map<String, Object> paymentMethod;

        int passengers() {
            return tariffs.values().stream().mapToInt(Integer::intValue).sum();
        }

        boolean isActive() {
            return !requestStatus.equals("cancelled")
                    && (bookingStatus == null || bookingStatus.equals("open") || bookingStatus.equals("reserved"));
        }
    }

    private final Object lock;
    private final Supplier<String> baseUrl;
    private final List<Place> places = new ArrayList<>();
    private final Map<String, Ride> rides = new LinkedHashMap<>();
    private final Map<String, List<WebSocket>> sockets = new LinkedHashMap<>();
    private int nextRequest = 1;
    private int nextBooking = 1;
    private double south = 51.36;
    private double west = 6.66;
    private double north = 51.52;
    private double east = 6.86;
    int processingSeconds = 3;
    final List<String> feedback = new CopyOnWriteArrayList<>();

    Rides(Object lock, Supplier<String> baseUrl) {
        this.lock = lock;
        this.baseUrl = baseUrl;
        addPlace("Duisburg Hauptbahnhof", "Portsmouthplatz 1, 47051 Duisburg", 51.4297, 6.7754);
        addPlace("Rathaus Duisburg", "Burgplatz 19, 47051 Duisburg", 51.4363, 6.7620);
        addPlace("Zoo Duisburg", "Mülheimer Straße 273, 47058 Duisburg", 51.4405, 6.7920);
        addPlace("Landschaftspark Duisburg-Nord", "Emscherstraße 71, 47137 Duisburg", 51.4816, 6.7836);
        addPlace("Schauinsland-Reisen-Arena", "Margaretenstraße 5, 47055 Duisburg", 51.4093, 6.7792);
    }

    void setArea(double south, double west, double north, double east) {
        synchronized (lock) {
            this.south = south;
            this.west = west;
            this.north = north;
            this.east = east;
        }
    }

    void addPlace(String name, String address, double lat, double lng) {
        synchronized (lock) {
            places.add(new Place(String.valueOf(places.size() + 1), name, address, lat, lng));
        }
    }

    // ---- region

    Map<String, Object> region(String id) {
        if (!id.equals(REGION_ID)) throw new ApiError(404, "NOT_FOUND");
        List<Object> tariffs = new ArrayList<>();
        for (Object[] tariff : TARIFFS) tariffs.add(tariffJson(tariff, 0, (Integer) tariff[3]));
        List<List<Double>> ring = List.of(List.of(west, south), List.of(east, south), List.of(east, north),
                List.of(west, north), List.of(west, south));
        return obj("id", REGION_ID, "name", "Duisburg", "description", "On-demand shuttle in the city",
                "brand_color", "#E30613", "brand_name", "Shuttle", "brand_short_name", "Shuttle",
                "operating_parameters", obj("maximum_passengers_per_booking", MAX_PASSENGERS_PER_BOOKING,
                        "bookable_accessibility_options", List.of(obj("id", "wheelchair", "name", "wheelchair", "maximum_per_booking", 1))),
                "area", obj("type", "MultiPolygon", "coordinates", List.of(List.of(ring))),
                "upcoming_operating_periods", operatingPeriods(),
                "tariffs", tariffs,
                "tariff_categories", List.of(
                        obj("id", "adults", "name", "Adults", "minimum_passengers", 0, "maximum_passengers", MAX_PASSENGERS_PER_BOOKING),
                        obj("id", "children", "name", "Children", "minimum_passengers", 0, "maximum_passengers", 3)));
    }

    /** The finish of the last announced operating period: later rides can't be planned yet. */
    private static Date lastOperatingMoment() {
        Map<?, ?> last = (Map<?, ?>) operatingPeriods().get(2);
        return (Date) last.get("finish");
    }

    /** The shuttle runs around the clock: one period per day, today and the next two days. */
    private static List<Object> operatingPeriods() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<Object> periods = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Date start = day.getTime();
            day.add(Calendar.DAY_OF_YEAR, 1);
            periods.add(obj("id", String.valueOf(i), "start", start, "finish", day.getTime()));
        }
        return periods;
    }

    List<Object> regionsCovering(String covering) {
        Place point = covering == null ? null : point(covering, null, null);
        return point == null || inArea(point) ? List.of(region(REGION_ID)) : List.of();
    }

    private boolean inArea(Place p) {
        return p.lat >= south && p.lat <= north && p.lng >= west && p.lng <= east;
    }

    // ---- places

    List<Object> suggestions(String query, String around) {
        String[] words = (query == null ? "" : query).toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            String text = (p.name + " " + p.address).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) all &= text.contains(word);
            if (all) found.add(p);
        }
        if (around != null) {
            Place centre = point(around, null, null);
            found.sort(Comparator.comparingDouble(p -> km(p, centre)));
        }
        List<Object> suggestions = new ArrayList<>();
        for (Place p : found) {
            suggestions.add(obj("id", p.id, "provider", "local", "name", p.name, "address", p.address, "types", List.of("address")));
        }
        return suggestions;
    }

    Map<String, Object> details(String provider, String id) {
        for (Place p : places) {
            if (provider.equals("local") && p.id.equals(id)) return placeJson(p);
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    /** The nearest known place within 150 m, else the point itself, named by its coordinates. */
    Map<String, Object> geocode(String point) {
        Place at = point(point, null, null);
        Place nearest = places.stream().min(Comparator.comparingDouble(p -> km(p, at))).orElse(null);
        if (nearest != null && km(nearest, at) <= 0.15) return placeJson(nearest);
        String address = String.format(Locale.ROOT, "%.5f, %.5f", at.lat, at.lng);
        return placeJson(new Place("geo:" + address.replace(" ", ""), null, address, at.lat, at.lng));
    }

    private static Map<String, Object> placeJson(Place p) {
        return obj("id", p.id, "provider", "local", "name", p.name, "address", p.address, "types", List.of("address"),
                "location", location(p));
    }

    private static Map<String, Object> location(Place p) {
        return obj("name", p.name, "address", p.address, "lat", p.lat, "lng", p.lng);
    }

    /** Links that name an app (setLinkApp), by link name. */
    final Map<String, Map<String, Object>> linkApps = new HashMap<>();

    Map<String, Object> link(String name) {
        if (!List.of("ticket_shop", "accessibility", "service_disruptions").contains(name)) throw new ApiError(404, "NOT_FOUND");
        // A link the operator gave an app of its own opens that app; the others are web pages of the operator.
        if (linkApps.containsKey(name)) return linkApps.get(name);
        return obj("android_deep_link_url", baseUrl.get() + "/content/v0/pages/links/" + name, "app_name", "Shuttle");
    }

    // ---- routes

    /** A rideshare route from the given points (or its error when it can't be booked), and a bus. */
    List<Object> routes(HttpUrl url) {
        Place from = point(url.queryParameter("from"), url.queryParameter("from_name"), url.queryParameter("from_address"));
        Place to = point(url.queryParameter("to"), url.queryParameter("to_name"), url.queryParameter("to_address"));
        if (km(from, to) < 0.1) throw new ApiError(422, "CON008");
        String at = url.queryParameter("at");
        Map<String, Integer> tariffs = counts(url, "options[rideshare[tariffs[");
        Map<String, Integer> options = counts(url, "options[rideshare[bookable_accessibility_options[");
        Map<String, Object> route = obj("name", "Shuttle", "type", "rideshare");
        Date when = at == null ? null : parseDate(at);
        int seatsTaken = rides.values().stream().filter(Ride::isActive).mapToInt(Ride::passengers).sum();
        int passengers = tariffs.values().stream().mapToInt(Integer::intValue).sum();
        String problem = !inArea(from) || !inArea(to) ? "DRT011"
                : tariffs.keySet().stream().anyMatch(id -> tariff(id) == null) ? "DRT074"
                : km(from, to) < MIN_RIDE_KM ? "DRT014"
                : km(from, to) > MAX_RIDE_KM ? "DRT083"
                : when != null && when.getTime() < System.currentTimeMillis() - MINUTE ? "CON004"
                : when != null && when.after(lastOperatingMoment()) ? "DRT088"
                : seatsTaken + Math.max(passengers, 1) > VEHICLE_CAPACITY ? "DRT010" : null;
        if (problem != null) {
            route.put("errors", List.of(BackendDispatcher.errorModel(new ApiError(422, problem))));
            return List.of(route);
        }
        Ride ride = plan(from, to, when, "arrival".equals(url.queryParameter("by")), tariffs, options);
        List<Object> accessibility = new ArrayList<>();
        ride.options.forEach((id, count) -> accessibility.add(obj("id", id, "capacity", count)));
        Map<String, Object> bookingObject = obj("from", location(from), "to", location(to), "at", at, "by", ride.by,
                "tariffs", ride.tariffs, "bookable_accessibility_options", ride.options);
        route.put("segments", List.of(segment(ride)));
        route.put("fares", List.of(obj("name", "Shuttle fare", "price", price(ride))));
        route.put("properties", obj("selected_tariffs", tariffsJson(ride), "bookable_accessibility_options", accessibility,
                "region_id", REGION_ID, "booking_object", bookingObject,
                "processing_time", new Date(System.currentTimeMillis() + processingSeconds * 1000L)));
        return List.of(route, publicTransport(from, to, when, "arrival".equals(url.queryParameter("by"))));
    }

    /** A bus every 10 minutes on the straight way at 20 km/h (1.4 times the line), its fare by the ride's length. */
    private static Map<String, Object> publicTransport(Place from, Place to, Date at, boolean arrival) {
        long duration = Math.round(km(from, to) * 1.4 / 20 * 60 + 4) * MINUTE;
        long wanted = (at == null ? System.currentTimeMillis() : at.getTime()) - (arrival ? duration : 0);
        long departure = (wanted / (10 * MINUTE) + 1) * 10 * MINUTE;
        Map<String, Object> segment = obj("type", "public_transport", "subtype", "bus", "name", "Bus 934", "short_name", "934",
                "color", "#0066B3", "polyline", polyline(from, to),
                "stops", List.of(stop(from, departure, "stop", "open"), stop(to, departure + duration, "stop", "open")),
                "operators", List.of(obj("name", "DVG", "phone", "+49 203 60440")));
        int fare = km(from, to) <= 3 ? 190 : km(from, to) <= 10 ? 290 : 560;
        return obj("name", "Bus 934", "type", "public_transport", "segments", List.of(segment),
                "fares", List.of(obj("name", "Single ticket", "description", "Adult", "price", priceJson(fare))));
    }

    /** Times from the distance: 5 minutes for the vehicle to come, then 30 km/h on a path 1.3 times the straight line. */
    private static Ride plan(Place from, Place to, Date at, boolean arrival, Map<String, Integer> tariffs, Map<String, Integer> options) {
        Ride ride = new Ride();
        long now = System.currentTimeMillis();
        long duration = Math.round(km(from, to) * 1.3 / 30 * 60 + 2) * MINUTE;
        ride.from = from;
        ride.to = to;
        ride.by = arrival ? "arrival" : "departure";
        ride.at = at == null ? now : at.getTime();
        ride.pickup = Math.max(now + 5 * MINUTE, arrival ? ride.at - duration : ride.at);
        ride.dropoff = ride.pickup + duration;
        ride.tariffs = tariffs.isEmpty() ? Map.of("adult", 1) : tariffs;
        ride.options = options;
        return ride;
    }

    private static Map<String, Integer> counts(HttpUrl url, String prefix) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            if (name.startsWith(prefix) && name.endsWith("]]]")) {
                counts.put(name.substring(prefix.length(), name.length() - 3), Integer.parseInt(url.queryParameter(name)));
            }
        }
        return counts;
    }

    // ---- booking requests and bookings

    /** POST v1/booking_requests: the body is the route's booking_object, handed back by the app. */
    Map<String, Object> createRequest(User user, JsonObject body) {
        if (!user.confirmedEmail) throw new ApiError(422, "DRT018");
        if (user.legalPending) throw new ApiError(422, "DRT067");
        Place from = place(body.getAsJsonObject("from"));
        Place to = place(body.getAsJsonObject("to"));
        if (!inArea(from) || !inArea(to)) throw new ApiError(422, "DRT011");
        Map<String, Integer> tariffs = counts(body.getAsJsonObject("tariffs"));
        if (tariffs.keySet().stream().anyMatch(id -> tariff(id) == null)) throw new ApiError(422, "DRT074");
        JsonElement at = body.get("at");
        Ride ride = plan(from, to, at == null || at.isJsonNull() ? null : parseDate(at.getAsString()),
                "arrival".equals(BackendDispatcher.string(body, "by")),
                tariffs, counts(body.getAsJsonObject("bookable_accessibility_options")));
        int seatsTaken = rides.values().stream().filter(Ride::isActive).mapToInt(Ride::passengers).sum();
        if (ride.passengers() > MAX_PASSENGERS_PER_BOOKING || seatsTaken + ride.passengers() > VEHICLE_CAPACITY) {
            throw new ApiError(422, "DRT004");
        }
        file(ride, user, processingSeconds);
        return requestWrapper(ride);
    }

    /** The planned ride becomes the user's request, made now and answered after this many seconds. */
    private void file(Ride ride, User user, int answerSeconds) {
        ride.requestId = String.valueOf(nextRequest++);
        ride.user = user;
        // Whole seconds, as the dates are sent, so the app's poll at processing_time finds the answer.
        ride.createdAt = System.currentTimeMillis() / 1000 * 1000;
        ride.processingTime = ride.createdAt + answerSeconds * 1000L;
        ride.paymentMethod = user.paymentMethods.get(user.activePaymentMethodId);
        rides.put(ride.requestId, ride);
    }

    /** A ride the user booked from one known place to another, its request already accepted. Returns the booking id. */
    String book(User user, String fromName, String toName) {
        synchronized (lock) {
            Ride ride = plan(named(fromName), named(toName), null, false, Map.of(), Map.of());
            file(ride, user, 0);
            accept(ride);
            return ride.bookingId;
        }
    }

    private Place named(String name) {
        return places.stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow();
    }

    Ride byRequest(User user, String requestId) {
        Ride ride = rides.get(requestId);
        if (ride == null || ride.user != user) throw new ApiError(404, "NOT_FOUND");
        update(ride);
        return ride;
    }

    Ride byBooking(User user, String bookingId) {
        for (Ride ride : rides.values()) {
            if (ride.user == user && bookingId.equals(ride.bookingId)) {
                update(ride);
                return ride;
            }
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    List<Object> upcoming(User user) {
        List<Object> upcoming = new ArrayList<>();
        for (Ride r : rides.values()) {
            update(r);
            boolean rejected = "rejected".equals(r.bookingStatus);
            if (r.user != user || !r.isActive() && !rejected) continue;
            String status = rejected ? "rejected" : r.bookingId == null ? "requested"
                    : r.pickupStatus.equals("closed") ? "in-vehicle" : "confirmed";
            Map<String, Object> origin = obj("address", name(r.from), "estimated_time", new Date(r.pickup));
            Map<String, Object> destination = obj("address", name(r.to), "estimated_time", new Date(r.dropoff));
            upcoming.add(obj("upcoming_ride", obj("booking_request_id", r.requestId, "booking_id", r.bookingId,
                    "status", status, "processing_time", new Date(r.processingTime), "price", price(r),
                    "locations", obj("origin", origin, "pickup", origin, "dropoff", destination, "destination", destination))));
        }
        return upcoming;
    }

    /** Time-driven steps: a request is answered at its processing time; a reserved booking opens 30 minutes before pickup. */
    private void update(Ride ride) {
        long now = System.currentTimeMillis();
        if (ride.bookingId == null && ride.requestStatus.equals("requested") && now >= ride.processingTime) accept(ride);
        if ("reserved".equals(ride.bookingStatus) && now >= ride.pickup - 30 * MINUTE) setStatus(ride, "open");
    }

    private void accept(Ride ride) {
        ride.bookingId = String.valueOf(nextBooking++);
        ride.requestStatus = "accepted";
        ride.bookingStatus = ride.pickup - System.currentTimeMillis() > 30 * MINUTE ? "reserved" : "open";
    }

    /** One step of every active ride; see BackendStandIn.advanceRides. */
    void advanceAll() {
        for (Ride ride : rides.values()) {
            update(ride);
            if (!ride.isActive()) continue;
            if (ride.bookingId == null) {
                ride.processingTime = System.currentTimeMillis();
                accept(ride);
            } else if (ride.bookingStatus.equals("reserved")) {
                setStatus(ride, "open");
            } else if (ride.pickupStatus.equals("open")) {
                ride.pickupStatus = "closed";
                push(ride, "booking.tasks[type=pickup].status", "closed");
                push(ride, "booking.vehicle.location", obj("lat", ride.from.lat, "lng", ride.from.lng));
                push(ride, "booking.destinations", destinations(ride));
            } else {
                ride.dropoffStatus = "closed";
                push(ride, "booking.tasks[type=dropoff].status", "closed");
                push(ride, "booking.vehicle.location", obj("lat", ride.to.lat, "lng", ride.to.lng));
                setStatus(ride, "closed");
            }
        }
    }

    /** Cancels by the passenger: the booking if there is one, else the request. */
    void cancel(Ride ride) {
        if (!ride.isActive()) throw new ApiError(409, "NOT_ACTIVE");
        ride.requestStatus = ride.bookingId == null ? "cancelled" : ride.requestStatus;
        if (ride.bookingId != null) {
            ride.cancelledBy = "passenger";
            setStatus(ride, "cancelled");
        }
    }

    /** The operator cancels every active booking (its driver can't come); the status is pushed over the socket. */
    void cancelByDriver() {
        for (Ride ride : rides.values()) {
            update(ride);
            if (ride.bookingId == null || !ride.isActive()) continue;
            ride.cancelledBy = "driver";
            setStatus(ride, "cancelled");
        }
    }

    /** The operator rejects every active ride (no vehicle can take it): a request is answered with a rejected booking. */
    void rejectAll() {
        for (Ride ride : rides.values()) {
            update(ride);
            if (!ride.isActive()) continue;
            if (ride.bookingId == null) accept(ride);
            setStatus(ride, "rejected");
        }
    }

    private void setStatus(Ride ride, String status) {
        ride.bookingStatus = status;
        push(ride, "booking.status", status);
    }

    Map<String, Object> requestWrapper(Ride r) {
        Map<String, Object> request = obj("id", r.requestId, "speculative", false, "passenger_count", r.passengers(),
                "at", new Date(r.at), "created_at", new Date(r.createdAt), "by", r.by, "price", price(r),
                "tariffs", tariffsJson(r), "status", r.requestStatus, "processing_time", new Date(r.processingTime),
                "booking_id", r.bookingId, "bookable_accessibility_options", accessibilityJson(r));
        return obj("booking_request", request, "segments", List.of(segment(r)), "payment", payment(r));
    }

    Map<String, Object> bookingWrapper(Ride r) {
        String socketUrl = baseUrl.get().replaceFirst("^http", "ws") + "/passenger/v1/bookings/" + r.bookingId + "/events";
        Map<String, Object> booking = obj("id", r.bookingId, "status", r.bookingStatus,
                "passenger", obj("reference", r.user.id, "first_name", r.user.firstName, "last_name", r.user.lastName),
                "code", String.format(Locale.ROOT, "%04d", (Integer.parseInt(r.bookingId) * 7919) % 10000),
                "driver", obj("first_name", "Alex", "image", baseUrl.get() + "/images/driver.png"),
                "cancellation", r.cancelledBy == null ? null : obj("by", obj("role", r.cancelledBy)),
                "passenger_count", r.passengers(), "price", price(r), "tariffs", tariffsJson(r),
                "bookable_accessibility_options", accessibilityJson(r), "destinations", destinations(r),
                "vehicle", obj("id", "1", "location", obj("lat", vehicleLocation(r)[0], "lng", vehicleLocation(r)[1]),
                        "manufacturer", "Mercedes-Benz", "model", "Sprinter", "label", "12", "capacity", VEHICLE_CAPACITY,
                        "license_plate", "DU-SH 12"),
                "websockets_events_url", socketUrl,
                "region", obj("id", REGION_ID, "timezone", TimeZone.getDefault().getID()),
                "booking_request", obj("id", r.requestId, "at", new Date(r.at), "by", r.by, "from", location(r.from), "to", location(r.to)));
        return obj("booking", booking, "segments", List.of(segment(r)), "payment", payment(r));
    }

    /** Waits near the pickup, then is at the pickup, then at the drop-off. */
    private static double[] vehicleLocation(Ride r) {
        if (r.dropoffStatus.equals("closed")) return new double[] {r.to.lat, r.to.lng};
        if (r.pickupStatus.equals("closed")) return new double[] {r.from.lat, r.from.lng};
        return new double[] {r.from.lat + 0.004, r.from.lng};
    }

    private static List<Object> destinations(Ride r) {
        List<Object> destinations = new ArrayList<>();
        if (r.pickupStatus.equals("open")) destinations.add(obj("id", r.bookingId + "-pickup", "relationship_to_booking", "pickup", "location", location(r.from)));
        if (r.dropoffStatus.equals("open")) destinations.add(obj("id", r.bookingId + "-dropoff", "relationship_to_booking", "dropoff", "location", location(r.to)));
        return destinations;
    }

    private static Map<String, Object> segment(Ride r) {
        return obj("type", "rideshare", "name", "Shuttle", "short_name", "Shuttle", "color", "#E30613",
                "polyline", polyline(r.from, r.to),
                "stops", List.of(stop(r.from, r.pickup, "pickup", r.pickupStatus), stop(r.to, r.dropoff, "dropoff", r.dropoffStatus)),
                "operators", List.of(obj("name", "Shuttle")));
    }

    private static Map<String, Object> stop(Place p, long time, String type, String status) {
        return obj("location", location(p), "estimated_time", new Date(time), "scheduled_time", new Date(time),
                "latest_time", new Date(time + 10 * MINUTE), "properties", obj("type", type), "task", obj("status", status));
    }

    private static Map<String, Object> payment(Ride r) {
        if (r.paymentMethod == null) return null;
        Map<String, Object> notYet = obj();
        return obj("id", r.requestId, "user_id", r.user.id, "reference", r.bookingId, "reference_type", "booking",
                "price", price(r), "payment_method", r.paymentMethod, "payment_actions", obj("pre_authorization", notYet,
                        "authorization", notYet, "settlement", notYet, "voidance", notYet, "refund", notYet));
    }

    // ---- web socket: passenger/v1/bookings/{id}/events

    MockResponse socket(Ride ride) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (lock) {
                    sockets.computeIfAbsent(ride.bookingId, id -> new CopyOnWriteArrayList<>()).add(webSocket);
                    webSocket.send(update("booking.status", ride.bookingStatus));
                    webSocket.send(update("booking.tasks[type=pickup].status", ride.pickupStatus));
                    webSocket.send(update("booking.tasks[type=pickup].estimated_time", new Date(ride.pickup)));
                    webSocket.send(update("booking.tasks[type=dropoff].estimated_time", new Date(ride.dropoff)));
                    double[] vehicle = vehicleLocation(ride);
                    webSocket.send(update("booking.vehicle.location", obj("lat", vehicle[0], "lng", vehicle[1])));
                    webSocket.send(update("booking.destinations", destinations(ride)));
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                forget(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
            }

            private void forget(WebSocket webSocket) {
                synchronized (lock) {
                    sockets.getOrDefault(ride.bookingId, List.of()).remove(webSocket);
                }
            }
        });
    }

    private void push(Ride ride, String on, Object data) {
        for (WebSocket webSocket : sockets.getOrDefault(ride.bookingId, List.of())) webSocket.send(update(on, data));
    }

    private static String update(String on, Object data) {
        return GSON.toJson(obj("event", "update", "on", on, "data", data));
    }

    // ---- feedback form (the operator's questions)

    static Map<String, Object> feedbackForm() {
        List<Object> stars = new ArrayList<>();
        for (int i = 1; i <= 5; i++) stars.add(obj("slug", String.valueOf(i), "title", String.valueOf(i)));
        List<Object> reasons = new ArrayList<>();
        for (String reason : List.of("punctuality", "driver", "vehicle", "route", "booking")) {
            reasons.add(obj("slug", reason, "title", reason.substring(0, 1).toUpperCase(Locale.ROOT) + reason.substring(1)));
        }
        return obj("sections", List.of(
                obj("slug", "rating", "questions", List.of(obj("title", "How was your ride?", "comment", "Rate your last ride",
                        "type", "rating", "variable_category", "rating", "slug", "ride_rating", "options", stars))),
                obj("slug", "improvements", "questions", List.of(
                        obj("title", "What could be better?", "type", "multiple_choice", "variable_category", "improvements",
                                "slug", "multiple_ride_improvements", "options", reasons),
                        obj("title", "Tell us more", "type", "text", "type_properties", obj("characters_limit", 400),
                                "variable_category", "improvements", "slug", "tell_more_improvement_text", "options", List.of())))));
    }

    /** Each answer must answer a question of the form: its slug, and one of its options where it has any. */
    @SuppressWarnings("unchecked")
    void checkFeedback(JsonObject body) {
        Map<String, List<Object>> options = new LinkedHashMap<>();
        for (Object section : (List<Object>) feedbackForm().get("sections")) {
            for (Object question : (List<Object>) ((Map<String, Object>) section).get("questions")) {
                Map<String, Object> q = (Map<String, Object>) question;
                List<Object> slugs = new ArrayList<>();
                for (Object option : (List<Object>) q.get("options")) slugs.add(((Map<String, Object>) option).get("slug"));
                options.put((String) q.get("slug"), slugs);
            }
        }
        for (JsonElement feedback : body.getAsJsonArray("feedback")) {
            List<Object> allowed = options.get(feedback.getAsJsonObject().get("slug").getAsString());
            if (allowed == null) throw new ApiError(422, "VALIDATION_FAILED");
            for (JsonElement answer : feedback.getAsJsonObject().getAsJsonArray("answer")) {
                if (!allowed.isEmpty() && !allowed.contains(answer.getAsJsonObject().get("value").getAsString())) {
                    throw new ApiError(422, "VALIDATION_FAILED");
                }
            }
        }
    }

    // ---- prices and tariffs

    private static Object[] tariff(String id) {
        for (Object[] tariff : TARIFFS) if (tariff[0].equals(id)) return tariff;
        return null;
    }

    private static int amount(Object[] tariff, Ride r) {
        return (int) Math.round((Integer) tariff[3] + (Integer) tariff[4] * km(r.from, r.to));
    }

    private static Map<String, Object> price(Ride r) {
        int total = 0;
        for (Map.Entry<String, Integer> entry : r.tariffs.entrySet()) total += entry.getValue() * amount(tariff(entry.getKey()), r);
        return priceJson(total);
    }

    private static Map<String, Object> priceJson(int amount) {
        return obj("currency", "EUR", "amount", amount, "estimated", false);
    }

    private static List<Object> tariffsJson(Ride r) {
        List<Object> tariffs = new ArrayList<>();
        r.tariffs.forEach((id, count) -> tariffs.add(tariffJson(tariff(id), count, count * amount(tariff(id), r))));
        return tariffs;
    }

    private static Map<String, Object> tariffJson(Object[] t, int passengers, int amount) {
        List<Object> tickets = (Boolean) t[5]
                ? List.of(obj("type", "public_transport", "name", "Public transport ticket", "purchase_options", List.of(
                        obj("type", "deep_link", "instructions", "Buy your public transport ticket before you board.",
                                "properties", obj("deep_link_name", "ticket_shop")))))
                : List.of();
        return obj("id", t[0], "name", t[1], "description", t[1] + " fare", "passenger_count", passengers,
                "price", priceJson(amount), "category_id", t[2], "tickets", tickets);
    }

    private static List<Object> accessibilityJson(Ride r) {
        List<Object> options = new ArrayList<>();
        r.options.keySet().forEach(id -> options.add(obj("id", id, "name", id, "maximum_per_booking", 1)));
        return options;
    }

    // ---- geometry, dates

    /** A point from "lat,lng" (the app prints doubles with Kotlin's toString). */
    private static Place point(String latLng, String name, String address) {
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        if (parts.length != 2) throw new ApiError(400, "BAD_REQUEST");
        return new Place(null, name, address, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    private static Place place(JsonObject location) {
        JsonElement name = location.get("name");
        JsonElement address = location.get("address");
        return new Place(null, name == null || name.isJsonNull() ? null : name.getAsString(),
                address == null || address.isJsonNull() ? null : address.getAsString(),
                location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
    }

    private static Map<String, Integer> counts(JsonObject counts) {
        Map<String, Integer> map = new LinkedHashMap<>();
        if (counts != null) counts.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsInt()));
        return map;
    }

    private static String name(Place p) {
        return p.name != null ? p.name : p.address != null ? p.address : String.format(Locale.ROOT, "%.5f, %.5f", p.lat, p.lng);
    }

    static double km(Place a, Place b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the points. */
    private static String polyline(Place... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Place p : points) {
            long lat = Math.round(p.lat * 1e5);
            long lng = Math.round(p.lng * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** The app's form yyyy-MM-dd'T'HH:mm:ssZZZZZ: "+0100" on the JVM, "+01:00" on Android. */
    static Date parseDate(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new ApiError(400, "BAD_REQUEST");
    }
}
