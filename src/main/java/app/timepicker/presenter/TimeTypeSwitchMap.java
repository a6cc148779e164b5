package app.timepicker.presenter;

import app.core.resources.TimeType;

// Ordinal lookup tables for switches over TimeType.
public final class TimeTypeSwitchMap {
    /**
     * Indexed by TimeType ordinal: DEPARTURE maps to 1 and ARRIVAL to 2. Any other constant stays
     * 0 and so matches no case.
     */
    public static final int[] $SwitchMap$app$core$resources$TimeType = new int[TimeType.values().length];
    /**
     * All three tables hold the same contents. Changing only one makes the switches that read them
     * disagree.
     */
    public static final int[] $SwitchMap$app$core$resources$TimeType$;
    public static final int[] $SwitchMap$app$core$resources$TimeType$$;

    static {
        $SwitchMap$app$core$resources$TimeType[TimeType.DEPARTURE.ordinal()] = 1;
        $SwitchMap$app$core$resources$TimeType[TimeType.ARRIVAL.ordinal()] = 2;
        $SwitchMap$app$core$resources$TimeType$ = new int[TimeType.values().length];
        $SwitchMap$app$core$resources$TimeType$[TimeType.DEPARTURE.ordinal()] = 1;
        $SwitchMap$app$core$resources$TimeType$[TimeType.ARRIVAL.ordinal()] = 2;
        $SwitchMap$app$core$resources$TimeType$$ = new int[TimeType.values().length];
        $SwitchMap$app$core$resources$TimeType$$[TimeType.DEPARTURE.ordinal()] = 1;
        $SwitchMap$app$core$resources$TimeType$$[TimeType.ARRIVAL.ordinal()] = 2;
    }
}
