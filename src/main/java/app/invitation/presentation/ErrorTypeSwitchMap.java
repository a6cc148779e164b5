/*
 * Lookup table indexed by ErrorTypeEnum ordinal for switch dispatch: REQUEST_INVITATION_EMAIL maps
 * to 1, and every other constant stays 0.
 */
package app.invitation.presentation;

import io.dortatia.connect.errorHandling.model.ErrorTypeEnum;

public final class ErrorTypeSwitchMap {
  /**
   * Sized to values().length, so every constant's ordinal is a valid index.
   */
  public static final int[] $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum =
      new int[ErrorTypeEnum.values().length];

  static {
    $SwitchMap$io$dortatia$connect$errorHandling$model$ErrorTypeEnum[ErrorTypeEnum.REQUEST_INVITATION_EMAIL.ordinal()] = 1;
  }
}
