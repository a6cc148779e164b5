package app.timepicker.presenter;

import app.core.resources.TripType;

// Ordinal lookup tables for switches over TripType.
public final class TimeTypeSwitchMap {
    /**
     * Indexed by TripType ordinal: DEPARTURE maps to 1 and ARRIVAL to 2. Any other constant stays
     * 0 and so matches no case.
     */
    public static final int[] $SwitchMap$app$core$resources$TripType = new int[TripType.values().length];
    /**
     * All three tables hold the same contents. Changing only one makes the switches that read them
     * disagree.
     */
    public static final int[] $SwitchMap$app$core$resources$TripType$;
    public static final int[] $SwitchMap$app$core$resources$TripType$$;

    static {
        $SwitchMap$app$core$resources$TripType[TripType.DEPARTURE.ordinal()] = 1;
        $SwitchMap$app$core$resources$TripType[TripType.ARRIVAL.ordinal()] = 2;
        $SwitchMap$app$core$resources$TripType$ = new int[TripType.values().length];
        $SwitchMap$app$core$resources$TripType$[TripType.DEPARTURE.ordinal()] = 1;
        $SwitchMap$app$core$resources$TripType$[TripType.ARRIVAL.ordinal()] = 2;
        $SwitchMap$app$core$resources$TripType$$ = new int[TripType.values().length];
        $SwitchMap$app$core$resources$TripType$$[TripType.DEPARTURE.ordinal()] = 1;
        $SwitchMap$app$core$resources$TripType$$[TripType.ARRIVAL.ordinal()] = 2;
    }
}
