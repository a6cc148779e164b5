package app.userAccount.webViewAuth.presenter;

import app.core.ui.dialog.DialogAction;

/**
 * Maps DialogAction ordinals to case numbers. Constants that are never set stay 0, so a switch
 * over them takes its default branch.
 */
public final class ActionSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$dialog$DialogAction = new int[DialogAction.values().length];
    public static final int[] $SwitchMap$app$core$ui$dialog$DialogAction$;

    static {
        $SwitchMap$app$core$ui$dialog$DialogAction[DialogAction.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$ui$dialog$DialogAction$ = new int[DialogAction.values().length];
        $SwitchMap$app$core$ui$dialog$DialogAction$[DialogAction.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$ui$dialog$DialogAction$[DialogAction.CANCEL.ordinal()] = 2;
    }
}
