package app.booking.route;

// Maps RoutePointType ordinals to the case indices of switch statements over that enum.
public final class RouteTypeSwitchMap {
    /**
     * Sized from values() when the class loads. Any constant not listed stays 0, which matches no
     * case.
     */
    public static final int[] $SwitchMap$app$booking$route$RoutePointType = new int[TripEndpoint.values().length];

    static {
        $SwitchMap$app$booking$route$RoutePointType[TripEndpoint.ORIGIN.ordinal()] = 1;
        $SwitchMap$app$booking$route$RoutePointType[TripEndpoint.DESTINATION.ordinal()] = 2;
    }
}
