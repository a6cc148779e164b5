/*
 * Groups ten int lookup tables. Each is indexed by the ordinal of one enum and filled once in the
 * static initializer. Listed constants get case numbers counting up from 1 in the order written,
 * and every other slot stays 0. RouteType has two tables with different constants. DialogEvent has
 * five tables, three of which set only POSITIVE.
 */
package app.routes.presenter;

import app.mainscreen.presenter.MainScreenSection;
import app.support.dialog.DialogEvent;

import io.dortatia.connect.mainScreen.features.routes.model.RouteType;
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState;
import io.dortatia.connect.mainScreen.features.timePicker.model.TimePickerShortcutEnum;

// Lookup tables from enum ordinals to switch case indices.
public final class RouteSwitchMaps {
    /**
     * This is the only table created in its declaration. It is indexed by RouteSheetState
     * ordinals, so its length follows that enum.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$mainScreen$features$routes$view$RoutesPanelState = new int[RouteSheetState.values().length];
    /**
     * The other nine fields are blank static finals. Java requires each to be assigned exactly
     * once, and the static block below does that.
     */
    public static final int[] $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType;
    public static final int[] $SwitchMap$app$mainscreen$presenter$MainScreenFeature;
    public static final int[] $SwitchMap$app$support$dialog$DialogButton;
    public static final int[] $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType$;
    public static final int[] $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum;
    public static final int[] $SwitchMap$app$support$dialog$DialogButton$;
    public static final int[] $SwitchMap$app$support$dialog$DialogButton$$;
    public static final int[] $SwitchMap$app$support$dialog$DialogButton$$$;
    public static final int[] $SwitchMap$app$support$dialog$DialogButton$$$$;

    static {
        // COLLAPSED, ANCHORED and STARTED_SCROLLING_ABOVE_ANCHOR_SNAP become 1, 2 and 3; any other
        // RouteSheetState keeps 0.
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$view$RoutesPanelState[RouteSheetState.COLLAPSED.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$view$RoutesPanelState[RouteSheetState.ANCHORED.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$view$RoutesPanelState[RouteSheetState.STARTED_SCROLLING_ABOVE_ANCHOR_SNAP.ordinal()] = 3;
        // Each table is allocated just before it is filled. It is sized from its enum's values(),
        // so no ordinal can run past the end.
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType = new int[RouteType.values().length];
        // Three error types map to 1 to 3. NORMAL and SEARCHING_BY_NOT_DEPART_NOW_ERROR stay 0
        // here and are numbered in the second RouteType table instead.
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType[RouteType.RIDE_TOO_SHORT_ERROR.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType[RouteType.RIDE_TOO_LONG_ERROR.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType[RouteType.OUT_OF_REGION_ERROR.ordinal()] = 3;
        // This table is sized by MainScreenSection. Its six sections are numbered 1 to 6 in the
        // order written, from RESULTS to TERMS_UPDATE.
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature = new int[MainScreenSection.values().length];
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature[MainScreenSection.RESULTS.ordinal()] = 1;
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature[MainScreenSection.AUTOCOMPLETE.ordinal()] = 2;
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature[MainScreenSection.TICKET_INFO.ordinal()] = 3;
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature[MainScreenSection.OPTIONS.ordinal()] = 4;
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature[MainScreenSection.TIME_PICKER.ordinal()] = 5;
        $SwitchMap$app$mainscreen$presenter$MainScreenFeature[MainScreenSection.TERMS_UPDATE.ordinal()] = 6;
        // First of five DialogEvent tables. This table and the fourth both number POSITIVE and
        // NEGATIVE, so NEGATIVE has a nonzero entry only in those two.
        $SwitchMap$app$support$dialog$DialogButton = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogButton[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogButton[DialogEvent.NEGATIVE.ordinal()] = 2;
        // The trailing $ keeps this second RouteType table's name apart from the first. Here
        // NORMAL is 1 and SEARCHING_BY_NOT_DEPART_NOW_ERROR is 2, so one constant can hold
        // different numbers in different tables.
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType$ = new int[RouteType.values().length];
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType$[RouteType.NORMAL.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$mainScreen$features$routes$model$RouteType$[RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR.ordinal()] = 2;
        // Seven shortcut constants get 1 to 7. NONE is 1, the three depart shortcuts are 2 to 4
        // and the three arrive shortcuts are 5 to 7; any other constant reads 0.
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum = new int[TimePickerShortcutEnum.values().length];
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.NONE.ordinal()] = 1;
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.DEPART_FIRST.ordinal()] = 2;
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.DEPART_SECOND.ordinal()] = 3;
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.DEPART_THIRD.ordinal()] = 4;
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.ARRIVE_FIRST.ordinal()] = 5;
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.ARRIVE_SECOND.ordinal()] = 6;
        $SwitchMap$io$dortatia$connect$mainScreen$features$timePicker$model$TimePickerShortcutEnum[TimePickerShortcutEnum.ARRIVE_THIRD.ordinal()] = 7;
        // This POSITIVE-only table, like the one after it and the last, gives POSITIVE 1 and
        // leaves NEGATIVE and any other DialogEvent at 0.
        $SwitchMap$app$support$dialog$DialogButton$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogButton$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogButton$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogButton$$[DialogEvent.POSITIVE.ordinal()] = 1;
        // Fourth DialogEvent table, with the same entries as the first: POSITIVE is 1 and NEGATIVE
        // is 2.
        $SwitchMap$app$support$dialog$DialogButton$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogButton$$$[DialogEvent.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$support$dialog$DialogButton$$$[DialogEvent.NEGATIVE.ordinal()] = 2;
        // This table is filled last in the static block, so once the class is initialized all ten
        // tables are fully populated.
        $SwitchMap$app$support$dialog$DialogButton$$$$ = new int[DialogEvent.values().length];
        $SwitchMap$app$support$dialog$DialogButton$$$$[DialogEvent.POSITIVE.ordinal()] = 1;
    }
}
