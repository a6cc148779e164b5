/*
 * Callbacks the terms-update presenter uses to clear checkboxes, open web pages and toggle
 * loading.
 */
package io.dortatia.connect.mainScreen.features.termsUpdate.view

import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface TermsUpdateView : MainScreenComponentHost {

    fun resetCheckboxes()

    fun openWebView(titleId: Int, url: String)

    fun showLoading()

    fun hideLoading()

}
