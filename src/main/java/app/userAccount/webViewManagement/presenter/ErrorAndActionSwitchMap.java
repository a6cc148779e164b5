/*
 * Three static tables turn an enum constant's ordinal into a case number. The first covers
 * ErrorTypeEnum, where only ACCOUNT_DISABLED is marked; the other two cover DialogEvent.
 */
package app.userAccount.webViewManagement.presenter;

import app.support.dialog.DialogEvent;
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum;

/**
 * Ordinal-to-case tables for ErrorTypeEnum and DialogEvent. Slots that are never set stay 0,
 * which selects the default branch.
 */
public final class ErrorAndActionSwitchMap {
    /**
     * Sized from ErrorTypeEnum.values() when the class loads, so there is one slot per constant,
     * and ACCOUNT_DISABLED maps to 1.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum = new int[ErrorTypeEnum.values().length];
    public static final int[] $SwitchMap$app$core$ui$dialog$DialogAction;
    public static final int[] $SwitchMap$app$core$ui$dialog$DialogAction$;

    static {
        $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.ACCOUNT_DISABLED.ordinal()] = 1;
        $SwitchMap$app$core$ui$dialog$DialogAction = new int[DialogEvent.values().length];
        $SwitchMap$app$core$ui$dialog$DialogAction[DialogEvent.POSITIVE.ordinal()] = 1;
        // Unlike the table above, this one also maps CANCEL to 2. POSITIVE gives 1, CANCEL gives
        // 2, and anything else gives 0.
        $SwitchMap$app$core$ui$dialog$DialogAction$ = new int[DialogEvent.values().length];
        $SwitchMap$app$core$ui$dialog$DialogAction$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$ui$dialog$DialogAction$[DialogEvent.CANCEL.ordinal()] = 2;
    }
}
