/*
 * Names five states a route sheet can be in; the enum has no fields or behavior of its own.
 */
package io.dortatia.connect.mainScreen.features.routes.view

enum class RouteSheetState {
    COLLAPSED,
    
    ANCHORED,
    
    EXPANDED,
    
    STARTED_SCROLLING_ABOVE_ANCHOR_SNAP,

    BUBBLES_SCROLL_TRIGGER;
}
