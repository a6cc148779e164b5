package io.dortatia.connect.mainScreen.features.welvaNix.model

/** Represents the operational hours, shown by
 * io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixCardView */
data class WelvaNixModel(val serviceStatus: String = "",
                                 val serviceStatusTextColor: Int = 0,
                                 val serviceStatusInterval: String = "",
                                 val hasWelvaNix: Boolean = false,
                                 val nextDatesText: String = "",
                                 val hasNextDates: Boolean = false,
                                 val nextWelvaNixModelList: List<NextWelvaNixModel> = listOf())
