package io.dortatia.connect.mainScreen.features.welvaNix.model

/** Represents a next operational hours entry, shown by
 * io.dortatia.connect.mainScreen.features.welvaNix.view.NextWelvaNixView */
data class NextWelvaNixModel(val nextDate: String = "",
                                     var nextTimes: String = "")
