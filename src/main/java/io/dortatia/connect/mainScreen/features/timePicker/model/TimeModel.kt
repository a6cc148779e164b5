/*
 * Holds an hour and minute for the time picker, each defaulting to zero.
 */
package io.dortatia.connect.mainScreen.features.timePicker.model

data class TimeModel(
        val minute: Int = 0,
        val hour: Int = 0)
