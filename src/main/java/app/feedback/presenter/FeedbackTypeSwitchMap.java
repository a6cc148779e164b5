package app.feedback.presenter;

import app.support.dialog.DialogEvent;

public final class FeedbackTypeSwitchMap {
  // Maps DialogButton ordinals to switch case indexes.
  public static final int[] $SwitchMap$app$support$dialog$DialogButton = new int[DialogEvent.values().length];

  static {
    // The array length equals the number of buttons. Every entry stays 0 except the one at
    // POSITIVE's ordinal, which is case 1.
    $SwitchMap$app$support$dialog$DialogButton[DialogEvent.POSITIVE.ordinal()] = 1;
  }
}
