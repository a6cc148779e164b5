/*
 * Lists the three segment kinds that RideDetailSegmentModel.type can take.
 */
package io.dortatia.connect.mainScreen.features.ride.model

enum class RideDetailSegmentModelType {
    MAIN, WAYPOINT, WALK
}
