/*
 * Seven shortcut choices: NONE plus three departure and three arrival slots.
 */
package io.dortatia.connect.mainScreen.features.timePicker.model

enum class TimePickerShortcutEnum {
    NONE,
    DEPART_FIRST,
    DEPART_SECOND,
    DEPART_THIRD,
    ARRIVE_FIRST,
    ARRIVE_SECOND,
    ARRIVE_THIRD
}
