/*
 * Lists the legal screen's user actions that its presenter must handle.
 */
package app.di.legal.presenter

interface LegalPresenter {

    fun onCloseClicked()
    fun onTermsClicked()
    fun onPrivacyClicked()
    fun onSourcesClicked()
    fun onImprintClicked()
}
