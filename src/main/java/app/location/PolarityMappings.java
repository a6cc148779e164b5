package app.location;

import app.core.support.dialog.DialogButtonType;

/**
 * Lookup table that maps button type ordinals to switch case labels.
 */
public final class PolarityMappings {
    public static final int[] $SwitchMap$app$core$support$dialog$DialogButtonType = new int[DialogButtonType.values().length];

    static {
        // Labels start at 1. Any other DialogButtonType keeps 0 and takes the default branch.
        $SwitchMap$app$core$support$dialog$DialogButtonType[DialogButtonType.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$support$dialog$DialogButtonType[DialogButtonType.NEGATIVE.ordinal()] = 2;
    }
}
