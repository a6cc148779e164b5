/*
 * Gives a segment's place in a horizontal row: first, middle, last or sole.
 */
package io.dortatia.connect.mainScreen.features.routes.model

enum class SegmentHorizontalModelType {
    HORIZONTAL_FIRST, HORIZONTAL_MIDDLE, HORIZONTAL_LAST, HORIZONTAL_SINGLE
}
