/*
 * Terms update presenter contract: startable, plus accept, loading toggle, privacy and terms
 * handlers.
 */
package app.mainscreen.termsupdate.presenter

import app.di.presenters.Startable

interface TermsUpdateContract : Startable {
    fun onAcceptClicked()
    fun setLoadingHidden(loadingHidden: Boolean)
    fun onPrivacyClicked()
    fun onTermsClicked()
}
