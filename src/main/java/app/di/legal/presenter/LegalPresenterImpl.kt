/*
 * Turns taps on the legal screen into view calls. Terms, privacy and imprint each ask the endpoint
 * builder for a URL by its key and pass it with a title resource to showUrl. Sources instead opens
 * a page bundled in the app's assets through showFile, and close only closes the view. No state is
 * kept, so calls are independent and may repeat in any order.
 */
package app.di.legal.presenter

import app.core.storage.EndpointBuilder
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalView

class LegalPresenterImpl(private val legalView: LegalView, private val urlCreatorHelper: EndpointBuilder) : LegalPresenter {

    override fun onCloseClicked() {
        legalView.close()
    }

    override fun onTermsClicked() {
        val termsUrl = urlCreatorHelper.buildEndpointUrl("terms")
        legalView.showUrl(io.dortatia.ac.de.dvg_duisburg.R.string.terms_and_conditions_legal, termsUrl)
    }

    override fun onPrivacyClicked() {
        val privacyUrl = urlCreatorHelper.buildEndpointUrl("privacy")
        legalView.showUrl(io.dortatia.ac.de.dvg_duisburg.R.string.data_protection_declaration, privacyUrl)
    }

    override fun onSourcesClicked() {
        legalView.showFile(io.dortatia.ac.de.dvg_duisburg.R.string.sources, "file:///android_asset/open_source_licenses.html")
    }

    override fun onImprintClicked() {
        val imprintUrl = urlCreatorHelper.buildEndpointUrl("imprint")
        legalView.showUrl(io.dortatia.ac.de.dvg_duisburg.R.string.imprint, imprintUrl)
    }
}
