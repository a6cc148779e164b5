/*
 * Screen sections that sectionChanges emits and currentSection holds.
 */
package app.mainscreen.presenter

enum class MainScreenSection {
    START,
    AUTOCOMPLETE,
    RESULTS,
    TICKET_INFO,
    SIDE_MENU,
    RIDING_EXPERIENCE,
    TIME_PICKER,
    OPTIONS,
    TERMS_UPDATE,
    UPCOMING_RIDES,
}
