/*
 * Holds a date as display text together with its timestamp; the text defaults to empty.
 */
package io.dortatia.connect.mainScreen.features.timePicker.model

data class DateModel(
        val dateString: String = "",
        val timestamp: Long)
