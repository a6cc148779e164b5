/*
 * Holds one int table, indexed by SegmentVerticalModelType ordinal, that turns three of its
 * constants into the case numbers 1, 2 and 3.
 */
package app.routes.mapper;

import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType;

// Lookup table from enum ordinals to switch case indices.
public final class SegmentVerticalSwitchMap {
    /**
     * The table is sized from values().length, so every ordinal is a valid index. Constants not
     * set in the static block keep the array default of 0, which matches none of 1 to 3.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$SegmentVerticalModelType = new int[SegmentVerticalModelType.values().length];

    static {
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$SegmentVerticalModelType[SegmentVerticalModelType.VERTICAL_WAYPOINT.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$SegmentVerticalModelType[SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$SegmentVerticalModelType[SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST.ordinal()] = 3;
    }
}
