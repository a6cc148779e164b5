/*
 * Lifecycle states the router broadcasts through lifecycleEvents and presenters set.
 */
package app.mainscreen.presenter

enum class MainScreenLifecycleState {
    CREATED,
    RESUMED,
    PAUSED,
    DESTROYED
}
