package app.location;

import app.support.dialog.DialogEvent;

/**
 * Lookup table that maps button type ordinals to switch case labels.
 */
public final class PolarityMappings {
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent = new int[DialogEvent.values().length];

    static {
        // Labels start at 1. Any other DialogEvent keeps 0 and takes the default branch.
        $SwitchMap$app$support$dialog$DialogEvent[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent[DialogEvent.NEGATIVE.ordinal()] = 2;
    }
}
