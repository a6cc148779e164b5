/*
 * Maps constants of MainScreenLifecycleState, MainScreenSection and RouteSheetState to small case
 * numbers by ordinal, using five int arrays filled once in the static initializer when the class
 * loads. MainScreenSection has three tables: one numbers ten sections from 1 to 10, one numbers
 * only START and RESULTS, and one numbers only RIDING_EXPERIENCE and START. A switch reads
 * map[value.ordinal()] and branches on that number, and any constant a table does not list stays
 * 0.
 */
package app.mainscreen.presenter;

import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState;

/** Ordinal lookup tables used by switch statements over these enums. */
public final class EnumSwitchMaps {
    public static final int[] mainScreenLifecycleStateMap;
    public static final int[] mainScreenSectionMap;
    public static final int[] mainScreenSectionRidingStartMap;
    public static final int[] mainScreenSectionStartResultsMap;
    public static final int[] routeSheetStateMap;

    static {
        // Each array is sized by values().length and indexed by ordinal(), so reordering the
        // constants keeps the lookups right; CREATED gives 1, DESTROYED gives 2 and any other
        // lifecycle state gives 0.
        mainScreenLifecycleStateMap = new int[MainScreenLifecycleState.values().length];
        mainScreenLifecycleStateMap[MainScreenLifecycleState.CREATED.ordinal()] = 1;
        mainScreenLifecycleStateMap[MainScreenLifecycleState.DESTROYED.ordinal()] = 2;
        mainScreenSectionMap = new int[MainScreenSection.values().length];
        mainScreenSectionMap[MainScreenSection.START.ordinal()] = 1;
        mainScreenSectionMap[MainScreenSection.SIDE_MENU.ordinal()] = 2;
        mainScreenSectionMap[MainScreenSection.AUTOCOMPLETE.ordinal()] = 3;
        mainScreenSectionMap[MainScreenSection.RESULTS.ordinal()] = 4;
        mainScreenSectionMap[MainScreenSection.TICKET_INFO.ordinal()] = 5;
        mainScreenSectionMap[MainScreenSection.OPTIONS.ordinal()] = 6;
        mainScreenSectionMap[MainScreenSection.TIME_PICKER.ordinal()] = 7;
        mainScreenSectionMap[MainScreenSection.TERMS_UPDATE.ordinal()] = 8;
        mainScreenSectionMap[MainScreenSection.RIDING_EXPERIENCE.ordinal()] = 9;
        mainScreenSectionMap[MainScreenSection.UPCOMING_RIDES.ordinal()] = 10;
        // Same enum with separate numbering: RESULTS is 4 in mainScreenSectionMap but 2 here, and
        // SIDE_MENU, which is 2 above, is 0 here.
        mainScreenSectionStartResultsMap = new int[MainScreenSection.values().length];
        mainScreenSectionStartResultsMap[MainScreenSection.START.ordinal()] = 1;
        mainScreenSectionStartResultsMap[MainScreenSection.RESULTS.ordinal()] = 2;
        mainScreenSectionRidingStartMap = new int[MainScreenSection.values().length];
        mainScreenSectionRidingStartMap[MainScreenSection.RIDING_EXPERIENCE.ordinal()] = 1;
        mainScreenSectionRidingStartMap[MainScreenSection.START.ordinal()] = 2;
        routeSheetStateMap = new int[RouteSheetState.values().length];
        routeSheetStateMap[RouteSheetState.COLLAPSED.ordinal()] = 1;
        routeSheetStateMap[RouteSheetState.BUBBLES_SCROLL_TRIGGER.ordinal()] = 2;
        routeSheetStateMap[RouteSheetState.ANCHORED.ordinal()] = 3;
        routeSheetStateMap[RouteSheetState.STARTED_SCROLLING_ABOVE_ANCHOR_SNAP.ordinal()] = 4;
        routeSheetStateMap[RouteSheetState.EXPANDED.ordinal()] = 5;
    }
}
