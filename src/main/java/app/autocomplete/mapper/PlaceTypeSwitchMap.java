/*
 * Holds a lookup table that maps each PlaceType constant's ordinal to a small case number, so a
 * switch can branch on a stable int instead of the raw ordinal. The static block fills the table
 * once, when the class is loaded.
 */
package app.autocomplete.mapper;

import io.dortatia.connect.data.autocomplete.PlaceType;

public final class PlaceTypeSwitchMap {
  // Maps each PlaceType ordinal to its switch case index.
  public static final int[] $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType = new int[PlaceType.values().length];

  static {
    // Six constants get the values 1 to 6; any other PlaceType ordinal keeps the default 0, which
    // matches no case and falls to a switch's default branch.
    $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType[PlaceType.NORMAL.ordinal()] = 1;
    $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType[PlaceType.CURRENT_LOCATION.ordinal()] = 2;
    $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType[PlaceType.CURRENT_LOCATION_LOADING.ordinal()] = 3;
    $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType[PlaceType.CURRENT_LOCATION_NO_PERMISSION.ordinal()] = 4;
    $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType[PlaceType.SET_FROM_MAP.ordinal()] = 5;
    $SwitchMap$io$dortatia$connect$data$autocomplete$PlaceType[PlaceType.HISTORY.ordinal()] = 6;
  }
}
