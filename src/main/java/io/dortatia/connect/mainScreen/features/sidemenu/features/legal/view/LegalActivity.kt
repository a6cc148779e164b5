/*
 * Shows a legal menu whose four rows pass taps to an injected LegalPresenter. The presenter
 * answers through LegalView by opening a bundled file or a URL in WebViewScreenActivity, or by
 * closing the screen. onCreate sets the listeners before injection, which works because the
 * lambdas read legalPresenter only when a row is tapped, after onCreate has finished.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import app.di.legal.DaggerLegalComponent
import app.di.legal.LegalModule
import app.di.legal.presenter.LegalPresenter
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_legal.*

class LegalActivity : BaseActivity(), LegalView {

    // Lateinit and assigned in injectDependencies; any access before that throws.
    @Inject
    lateinit var legalPresenter: LegalPresenter

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LegalActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal)
        // Also configures the toolbar, since setupToolbar is the first step of
        // setupClickListeners.
        setupClickListeners()
        injectDependencies()
    }

    private fun setupToolbar(){
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.legal)
        }
    }

    // Only the up arrow is routed to the presenter. Every item still falls through to the
    // superclass, so its default handling also runs and its result is returned.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> legalPresenter.onCloseClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupClickListeners() {
        setupToolbar()

        termsOfUseLayout.setOnClickListener { legalPresenter.onTermsClicked() }
        dataProtectionDeclarationLayout.setOnClickListener { legalPresenter.onPrivacyClicked() }
        imprintLayout.setOnClickListener { legalPresenter.onImprintClicked() }
        sourcesLayout.setOnClickListener { legalPresenter.onSourcesClicked() }
    }

    private fun injectDependencies() {
        // Builds a per-activity component on the application component, with the activity passed
        // to LegalModule.
        val component = DaggerLegalComponent.builder()
            .setBaseComponent(applicationComponent)
            .setModule(LegalModule(this@LegalActivity))
            .build()
        component.inject(this@LegalActivity)
    }

    // The activity is not finished here, so it stays beneath the web view screen that is started.
    override fun showFile(titleResId: Int, fileName: String) {
        startActivity(WebViewScreenActivity.createFileIntent(this, titleResId, fileName))
    }

    override fun showUrl(titleResId: Int, url: String) {
        startActivity(WebViewScreenActivity.createUrlIntent(this, titleResId, url))
    }
    // Lets the presenter end this screen by finishing the activity.
    override fun close() {
        finish()
    }
}
