/*
 * Two lookup tables, indexed by DialogEvent ordinal, turn an event into a small case number for
 * switch dispatch. The second table also tells CANCEL apart from POSITIVE.
 */
package app.userAccount.webViewAuth.presenter;

import app.support.dialog.DialogEvent;

public final class ActionSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$dialog$DialogAction = new int[DialogEvent.values().length];
    public static final int[] $SwitchMap$app$core$ui$dialog$DialogAction$;

    static {
        $SwitchMap$app$core$ui$dialog$DialogAction[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$ui$dialog$DialogAction$ = new int[DialogEvent.values().length];
        // For example, POSITIVE gives 1, CANCEL gives 2, and every other event stays 0.
        $SwitchMap$app$core$ui$dialog$DialogAction$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$ui$dialog$DialogAction$[DialogEvent.CANCEL.ordinal()] = 2;
    }
}
