/*
 * Builds four lookup tables at class load, indexed by enum ordinal(). Chosen constants of
 * RouteSheetState, MainScreenSection, BookingStatus and DialogEvent get case numbers from 1
 * upward, and every other constant reads 0.
 */
package app.ride.presenter;

import app.mainscreen.presenter.MainScreenSection;
import app.support.dialog.DialogEvent;

import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus;
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState;

/**
 * Holds pre-built switch maps for enum conversions.
 */
public final class RouteSwitchMaps {
    public static final int[] PANEL_STATE_MAP = new int[RouteSheetState.values().length];
    public static final int[] MAIN_SCREEN_FEATURE_MAP;
    public static final int[] BOOKING_STATUS_MAP;
    public static final int[] DIALOG_BUTTON_MAP;

    static {
        PANEL_STATE_MAP[RouteSheetState.COLLAPSED.ordinal()] = 1;
        PANEL_STATE_MAP[RouteSheetState.ANCHORED.ordinal()] = 2;
        MAIN_SCREEN_FEATURE_MAP = new int[MainScreenSection.values().length];
        MAIN_SCREEN_FEATURE_MAP[MainScreenSection.RIDING_EXPERIENCE.ordinal()] = 1;
        MAIN_SCREEN_FEATURE_MAP[MainScreenSection.UPCOMING_RIDES.ordinal()] = 2;
        BOOKING_STATUS_MAP = new int[BookingStatus.values().length];
        // Three statuses are numbered here, so WAITING_FOR_PICKUP reads 2, while
        // RideSwitchMaps.BOOKING_STATUS_MAP gives it 1. A number from one table does not carry
        // over to the other.
        BOOKING_STATUS_MAP[BookingStatus.REQUESTED.ordinal()] = 1;
        BOOKING_STATUS_MAP[BookingStatus.WAITING_FOR_PICKUP.ordinal()] = 2;
        BOOKING_STATUS_MAP[BookingStatus.GOING_TO_DROPOFF.ordinal()] = 3;
        DIALOG_BUTTON_MAP = new int[DialogEvent.values().length];
        // Only POSITIVE gets a number, so any other DialogEvent reads 0.
        DIALOG_BUTTON_MAP[DialogEvent.POSITIVE.ordinal()] = 1;
    }
}
