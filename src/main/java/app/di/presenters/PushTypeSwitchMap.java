/*
 * Fills lookup tables once, during class initialization, that turn the ordinal of a PushType,
 * MainScreenSection or DialogEvent constant into a case number starting at 1. Each table is sized
 * to its enum's constant count, so any ordinal indexes within bounds. A constant with no entry
 * reads as 0, a value no table assigns. Only the PushType table is allocated at its declaration;
 * the others are blank finals allocated and filled in the static block.
 */
package app.di.presenters;

import app.mainscreen.presenter.MainScreenSection;
import app.support.dialog.DialogEvent;
import io.dortatia.connect.base.pushNotifications.PushType;

// Maps enum ordinals to the case indices of the switch statements over these enums; one table per switch site.
public final class PushTypeSwitchMap {
    /**
     * Six PushType constants get the numbers 1 to 6 in the order listed below, and every other
     * PushType constant reads 0.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType = new int[PushType.values().length];
    /**
     * Blank final: it stays unassigned until the static block allocates it, so that block must run
     * before any entry is written.
     */
    public static final int[] $SwitchMap$app$mainscreen$presenter$MainScreenSection;
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent;
    /**
     * The DialogEvent tables differ only in which constants they cover. Keep each table's entries
     * in step with the case order of the switch that reads it.
     */
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent$;
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent$$;
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent$$$;
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent$$$$;
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent$$$$$;
    public static final int[] $SwitchMap$app$support$dialog$DialogEvent$$$$$$;

    static {
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType[PushType.BOOKING_REJECT.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType[PushType.BOOKING_ACCEPT_SUCCEEDED.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType[PushType.VEHICLE_ARRIVAL_PICKUP.ordinal()] = 3;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType[PushType.BOOKING_ACCEPT_PAYMENT_FAILED.ordinal()] = 4;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType[PushType.BOOKING_ACCEPT_PAYMENT_METHOD_EXPIRED.ordinal()] = 5;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushType[PushType.BOOKING_ACCEPT_PAYMENT_METHOD_REAUTHORIZATION_REQUIRED.ordinal()] = 6;
        // Allocated immediately before its entries are written, because writing into the blank
        // final array before this assignment would not compile.
        $SwitchMap$app$mainscreen$presenter$MainScreenSection = new int[MainScreenSection.values().length];
        $SwitchMap$app$mainscreen$presenter$MainScreenSection[MainScreenSection.START.ordinal()] = 1;
        $SwitchMap$app$mainscreen$presenter$MainScreenSection[MainScreenSection.SIDE_MENU.ordinal()] = 2;
        $SwitchMap$app$support$dialog$DialogEvent = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent[DialogEvent.NEGATIVE.ordinal()] = 2;
        // Example: in this table POSITIVE reads 1, CANCEL reads 2 and NEGATIVE stays 0, whereas
        // the first DialogEvent table gives NEGATIVE 2 and leaves CANCEL at 0.
        $SwitchMap$app$support$dialog$DialogEvent$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent$[DialogEvent.CANCEL.ordinal()] = 2;
        $SwitchMap$app$support$dialog$DialogEvent$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent$$[DialogEvent.POSITIVE.ordinal()] = 1;
        // A table that covers only POSITIVE gives it 1 and gives 0 to every other DialogEvent
        // constant.
        $SwitchMap$app$support$dialog$DialogEvent$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent$$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent$$$[DialogEvent.CANCEL.ordinal()] = 2;
        $SwitchMap$app$support$dialog$DialogEvent$$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent$$$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent$$$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent$$$$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent$$$$$[DialogEvent.CANCEL.ordinal()] = 2;
        // The last table repeats the first table's mapping of POSITIVE to 1 and NEGATIVE to 2, yet
        // it is a separate array.
        $SwitchMap$app$support$dialog$DialogEvent$$$$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogEvent$$$$$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogEvent$$$$$$[DialogEvent.NEGATIVE.ordinal()] = 2;
    }
}
