/*
 * Holds lookup arrays that turn the ordinals of ErrorTypeEnum and DialogEvent into small positive
 * case numbers. Each array is sized to its enum's values() length and filled when the class is
 * initialized, from the ordinals the enums have at run time. Reordering the constants of either
 * enum therefore does not break the mapping. A slot left at 0 matches no case label, so that
 * constant takes the default branch. The ErrorTypeEnum table is allocated at its declaration,
 * while the five DialogEvent tables are allocated inside the static block just before each is
 * filled.
 */
package app.error.dialogs;

import app.support.dialog.DialogEvent;
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum;

/**
 * Lookup tables that map enum ordinals to switch case labels.
 */
public final class ErrorTypeMappings {
    /**
     * Eleven ErrorTypeEnum constants get labels 1 through 11. For example, NO_INTERNET's slot
     * holds 2, so a lookup at NO_INTERNET.ordinal() selects case 2. Any constant not named below
     * keeps 0.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum = new int[ErrorTypeEnum.values().length];
    /**
     * Four of the five DialogEvent tables map only POSITIVE, to 1. In those tables NEGATIVE and
     * any other event read 0.
     */
    public static final int[] $SwitchMap$app$core$support$dialog$DialogButtonType;
    /**
     * This is the only table that also gives NEGATIVE a label, 2.
     */
    public static final int[] $SwitchMap$app$core$support$dialog$DialogButtonType$;
    public static final int[] $SwitchMap$app$core$support$dialog$DialogButtonType$$;
    public static final int[] $SwitchMap$app$core$support$dialog$DialogButtonType$$$;
    public static final int[] $SwitchMap$app$core$support$dialog$DialogButtonType$$$$;

    static {
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.GENERIC.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.NO_INTERNET.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.UNAUTHORIZED.ordinal()] = 3;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.CLIENT_VERSION_NOT_SUPPORTED.ordinal()] = 4;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.POINTS_TOO_CLOSE.ordinal()] = 5;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.BOOKING_NOT_CONFIRMED.ordinal()] = 6;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.RIDE_REQUEST_NOT_ACCEPTED.ordinal()] = 7;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.UNCONFIRMED_EMAIL.ordinal()] = 8;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.PAYMENT_FAILED.ordinal()] = 9;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.EMAIL_VERIFICATION.ordinal()] = 10;
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.UNSIGNED_LEGAL_DOCUMENTS.ordinal()] = 11;
        // Each DialogEvent table gets its own array, so filling one leaves the others unchanged.
        $SwitchMap$app$core$support$dialog$DialogButtonType = new int[DialogEvent.values().length];
        $SwitchMap$app$core$support$dialog$DialogButtonType[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$support$dialog$DialogButtonType$ = new int[DialogEvent.values().length];
        $SwitchMap$app$core$support$dialog$DialogButtonType$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$support$dialog$DialogButtonType$[DialogEvent.NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$core$support$dialog$DialogButtonType$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$core$support$dialog$DialogButtonType$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$support$dialog$DialogButtonType$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$core$support$dialog$DialogButtonType$$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$support$dialog$DialogButtonType$$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$core$support$dialog$DialogButtonType$$$$[DialogEvent.POSITIVE.ordinal()] = 1;
    }
}
