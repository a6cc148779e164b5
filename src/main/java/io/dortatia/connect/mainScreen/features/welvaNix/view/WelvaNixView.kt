/*
 * The contract the presenter uses to drive the bottom sheet: it toggles clickability, collapses,
 * hides or locks the sheet, sets the background alpha and shows the operational hours model.
 */
package io.dortatia.connect.mainScreen.features.welvaNix.view

import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

/**
 * WelvaNixLayout implements these operations on its BottomSheetBehavior.
 */
interface WelvaNixView : MainScreenComponentHost {

    fun disableClicks()
    fun collapseSheet()
    fun hideSheet()
    fun enableClicks()
    fun showWelvaNix(welvaNixModel: WelvaNixModel)
    fun setBackgroundAlpha(alpha: Int)
    fun disableHiding()
}
