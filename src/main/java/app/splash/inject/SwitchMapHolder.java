/*
 * Each of the three int arrays is sized to DialogEvent's value count and maps a constant's ordinal
 * to a case number. Constants without an entry read 0. The first table maps only POSITIVE to 1;
 * the other two map POSITIVE to 1 and CANCEL to 2.
 */
package app.splash.inject;

import app.support.dialog.DialogEvent;

/** Ordinal lookup tables for switches over {@link DialogEvent}. */
public final class SwitchMapHolder {
  public static final int[] $SwitchMap$app$support$dialog$DialogAction =
      new int[DialogEvent.values().length];

  public static final int[] $SwitchMap$app$support$dialog$DialogAction$;

  public static final int[] $SwitchMap$app$support$dialog$DialogAction$$;

  static {
    // The first table is allocated in its declaration, so it can be filled at once. The other two
    // are final fields, allocated here before their entries are written.
    $SwitchMap$app$support$dialog$DialogAction[DialogEvent.POSITIVE.ordinal()] = 1;
    $SwitchMap$app$support$dialog$DialogAction$ = new int[DialogEvent.values().length];
    $SwitchMap$app$support$dialog$DialogAction$[DialogEvent.POSITIVE.ordinal()] = 1;
    $SwitchMap$app$support$dialog$DialogAction$[DialogEvent.CANCEL.ordinal()] = 2;
    $SwitchMap$app$support$dialog$DialogAction$$ = new int[DialogEvent.values().length];
    $SwitchMap$app$support$dialog$DialogAction$$[DialogEvent.POSITIVE.ordinal()] = 1;
    $SwitchMap$app$support$dialog$DialogAction$$[DialogEvent.CANCEL.ordinal()] = 2;
  }
}
