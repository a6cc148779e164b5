package app.di.presenters;

import app.booking.navigation.NavigationOrigin;
import app.core.storage.dialog.DialogButton;
import io.dortatia.connect.base.pushNotifications.PushNotificationType;

// Maps enum ordinals to the case indices of the switch statements over these enums; one table per switch site.
public final class PushTypeSwitchMap {
    /**
     * Each table is sized from its enum's values() and indexed by ordinal. A constant not listed
     * keeps the default 0, so it matches no case in its switch.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType = new int[PushNotificationType.values().length];
    /**
     * Declared without an initializer, so the static block must assign each of these exactly once
     * before any entry is written.
     */
    public static final int[] $SwitchMap$app$booking$navigation$NavigationOrigin;
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton;
    /**
     * The DialogButton tables differ only in which constants they cover. Keep each table's entries
     * in step with the case order of the switch that reads it.
     */
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton$;
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton$$;
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton$$$;
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton$$$$;
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton$$$$$;
    public static final int[] $SwitchMap$app$core$storage$dialog$DialogButton$$$$$$;

    static {
        // Case indices start at 1 so they can't be mistaken for the array's default 0.
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType[PushNotificationType.BOOKING_REJECT.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType[PushNotificationType.BOOKING_ACCEPT_SUCCEEDED.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType[PushNotificationType.VEHICLE_ARRIVAL_PICKUP.ordinal()] = 3;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType[PushNotificationType.BOOKING_ACCEPT_PAYMENT_FAILED.ordinal()] = 4;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType[PushNotificationType.BOOKING_ACCEPT_PAYMENT_METHOD_EXPIRED.ordinal()] = 5;
        $SwitchMap$io$dortatia$connect$base$pushNotifications$PushNotificationType[PushNotificationType.BOOKING_ACCEPT_PAYMENT_METHOD_REAUTHORIZATION_REQUIRED.ordinal()] = 6;
        $SwitchMap$app$booking$navigation$NavigationOrigin = new int[NavigationOrigin.values().length];
        $SwitchMap$app$booking$navigation$NavigationOrigin[NavigationOrigin.START.ordinal()] = 1;
        $SwitchMap$app$booking$navigation$NavigationOrigin[NavigationOrigin.SIDE_MENU.ordinal()] = 2;
        $SwitchMap$app$core$storage$dialog$DialogButton = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton[DialogButton.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$storage$dialog$DialogButton[DialogButton.NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$core$storage$dialog$DialogButton$ = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton$[DialogButton.POSITIVE.ordinal()] = 1;
        // This table maps CANCEL, not NEGATIVE, to 2, so NEGATIVE stays 0 and matches no case in
        // its switch.
        $SwitchMap$app$core$storage$dialog$DialogButton$[DialogButton.CANCEL.ordinal()] = 2;
        $SwitchMap$app$core$storage$dialog$DialogButton$$ = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton$$[DialogButton.POSITIVE.ordinal()] = 1;
        // Only POSITIVE is mapped here. NEGATIVE and CANCEL both stay 0 and match no case.
        $SwitchMap$app$core$storage$dialog$DialogButton$$$ = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton$$$[DialogButton.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$storage$dialog$DialogButton$$$[DialogButton.CANCEL.ordinal()] = 2;
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$ = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$[DialogButton.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$$ = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$$[DialogButton.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$$[DialogButton.CANCEL.ordinal()] = 2;
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$$$ = new int[DialogButton.values().length];
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$$$[DialogButton.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$storage$dialog$DialogButton$$$$$$[DialogButton.NEGATIVE.ordinal()] = 2;
    }
}
