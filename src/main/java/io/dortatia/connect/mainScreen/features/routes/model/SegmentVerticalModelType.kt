/*
 * Six kinds of vertical segment row, three of which are waypoint positions.
 */
package io.dortatia.connect.mainScreen.features.routes.model

enum class SegmentVerticalModelType {
    VERTICAL_MAIN, VERTICAL_WALK, VERTICAL_CHANGE, VERTICAL_WAYPOINT, VERTICAL_WAYPOINT_FIRST, VERTICAL_WAYPOINT_LAST
}
