/*
 * Names which end of a trip is being edited: origin or destination.
 */
package app.booking.route

enum class TripEndpoint {
    ORIGIN, DESTINATION
}
