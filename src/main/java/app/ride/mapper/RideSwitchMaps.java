/*
 * Builds fixed lookup tables at class load that turn constants of three enums into small case
 * numbers. Each array is indexed by a constant's ordinal() and sized by values().length, so every
 * constant has a slot, and any constant not named in the static block keeps Java's default of 0.
 */
package app.ride.mapper;

import app.core.resources.TripType;

import io.dortatia.connect.data.configuration.RideshareConfiguration;
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus;

/**
 * Holds pre-built switch maps for ride-related enum conversions.
 */
public final class RideSwitchMaps {
    /**
     * TIME_MODE_MAP, TIME_MODE_MAP_2 and TIME_MODE_MAP_3 hold identical entries: looking up
     * DEPARTURE.ordinal() yields 2, ARRIVAL yields 1, and any other TripType yields 0.
     */
    public static final int[] TIME_MODE_MAP = new int[TripType.values().length];
    public static final int[] TIME_MODE_MAP_2;
    public static final int[] TIME_MODE_MAP_3;
    public static final int[] PAYMENT_WORKFLOW_NAME_MAP;
    public static final int[] BOOKING_STATUS_MAP;

    static {
        TIME_MODE_MAP[TripType.ARRIVAL.ordinal()] = 1;
        TIME_MODE_MAP[TripType.DEPARTURE.ordinal()] = 2;
        TIME_MODE_MAP_2 = new int[TripType.values().length];
        TIME_MODE_MAP_2[TripType.ARRIVAL.ordinal()] = 1;
        TIME_MODE_MAP_2[TripType.DEPARTURE.ordinal()] = 2;
        TIME_MODE_MAP_3 = new int[TripType.values().length];
        TIME_MODE_MAP_3[TripType.ARRIVAL.ordinal()] = 1;
        TIME_MODE_MAP_3[TripType.DEPARTURE.ordinal()] = 2;
        // Any workflow other than the two named below reads 0.
        PAYMENT_WORKFLOW_NAME_MAP = new int[RideshareConfiguration.PaymentWorkflowName.values().length];
        PAYMENT_WORKFLOW_NAME_MAP[RideshareConfiguration.PaymentWorkflowName.SETTLE_ON_PICKUP.ordinal()] = 1;
        PAYMENT_WORKFLOW_NAME_MAP[RideshareConfiguration.PaymentWorkflowName.SETTLE_BEFORE_BOOKING_CONFIRMATION.ordinal()] = 2;
        BOOKING_STATUS_MAP = new int[BookingStatus.values().length];
        BOOKING_STATUS_MAP[BookingStatus.WAITING_FOR_PICKUP.ordinal()] = 1;
        BOOKING_STATUS_MAP[BookingStatus.GOING_TO_DROPOFF.ordinal()] = 2;
    }
}
