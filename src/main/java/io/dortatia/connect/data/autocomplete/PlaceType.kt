package io.dortatia.connect.data.autocomplete

/**
 * Kind of a row in the autocomplete list. Only NORMAL comes from the server (as the default);
 * the others are set by the app. Stored by constant name in the place history.
 */
enum class PlaceType {
    NORMAL,
    CURRENT_LOCATION,
    CURRENT_LOCATION_LOADING,
    CURRENT_LOCATION_NO_PERMISSION,
    SET_FROM_MAP,
    HISTORY
}
