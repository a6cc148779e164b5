/*
 * Shows a contact screen whose rows are filled and shown or hidden by an injected presenter
 * through the ContactView callbacks, and passes row taps back to that presenter. onCreate inflates
 * the layout, builds the dependency component, wires the click listeners and then sets up the
 * toolbar. Injection has to come before the listeners, because setupClickListeners also asks the
 * presenter to initialise the view. When the presenter wants to navigate, it hands an Intent back
 * through openActivity, and the activity starts it.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import app.sidemenu.contact.di.ContactModule
import app.sidemenu.contact.di.ContactComponent
import app.di.contact.ContactPresenterContract
import app.core.di.booleanToVisibility
import app.core.network.client.NavigatorFactory
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_contact.*

class ContactActivity : BaseActivity(), ContactView {

    // Assigned by component.inject in injectDependencies; because it is lateinit, reading it
    // before that throws.
    @Inject
    lateinit var contactPresenter: ContactPresenterContract

    companion object {
        /**
         * Builds a plain explicit intent with no extras, so callers start the screen without
         * passing any data.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ContactActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        // Must run before setupClickListeners, which calls contactPresenter.initView() at once and
        // would otherwise hit the uninitialised lateinit field.
        injectDependencies()
        setupClickListeners()
        setupToolbar()
    }

    private fun setupToolbar() {
        // The synthetic view reference is cast to the AppCompat Toolbar before it is installed as
        // the action bar.
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.contact)
        }
    }

    // Every menu item closes the screen, including the up arrow enabled in setupToolbar, because
    // the item is never inspected.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    private fun setupClickListeners() {
        hotlineClickableLayout.setOnClickListener { contactPresenter.callPhone() }
        emailClickableLayout.setOnClickListener { contactPresenter.sendEmail() }
        hotlineWorkingTimesLinkTextView.setOnClickListener { contactPresenter.openTerms() }
        twitterLayout.setOnClickListener { contactPresenter.openTwitter() }
        facebookLayout.setOnClickListener { contactPresenter.openFacebook() }
        websiteTextview.setOnClickListener { contactPresenter.openPrivacyPolicy() }
        instagramLayout.setOnClickListener { contactPresenter.openInstagram() }

        // Runs after all listeners are set, and after setContentView, so any show callbacks the
        // presenter makes find the views already inflated.
        contactPresenter.initView()
    }

    private fun injectDependencies() {
        // Builds a per-activity component on top of the application-wide one, and hands the
        // activity itself to both ContactModule and NavigatorFactory.
        val component = ContactComponent.builder()
            .appComponent(applicationComponent)
            .contactModule(ContactModule(this@ContactActivity))
            .contactDataModule(NavigatorFactory(this@ContactActivity))
            .build()
        component.inject(this@ContactActivity)
    }

    // Sets the visibility of the hotline block, its hours text and its hours link independently,
    // so the hours can be hidden while the number stays shown. The text is assigned even when the
    // block is hidden.
    override fun showHotline(
        visible: Boolean,
        hotlineNumber: String,
        hotlineHours: String,
        hotlineHoursVisible: Boolean,
        hotlineLinkVisible: Boolean
    ) {
        hotlineLayout.setVisibility(visible.booleanToVisibility())
        hotlineNumberTextView.text = hotlineNumber
        hotlineWorkingTimesTextView.text = hotlineHours
        hotlineWorkingTimesTextView.setVisibility(hotlineHoursVisible.booleanToVisibility())
        hotlineWorkingTimesLinkTextView.setVisibility(hotlineLinkVisible.booleanToVisibility())
    }

    override fun showTwitter(visible: Boolean, displayName: String) {
        twitterLayout.setVisibility(visible.booleanToVisibility())
        twitterTextView.text = displayName
    }

    override fun showFacebook(visible: Boolean, displayName: String) {
        facebookLayout.setVisibility(visible.booleanToVisibility())
        facebookTextView.text = displayName
    }

    // Visibility and text both apply to the same TextView, which is also the tap target wired in
    // setupClickListeners.
    override fun showWebsite(visible: Boolean, websiteLink: String) {
        websiteTextview.setVisibility(visible.booleanToVisibility())
        websiteTextview.text = websiteLink
    }

    // Toggles only socialMediaLayout. The Twitter, Facebook and Instagram rows get their
    // visibility from their own calls.
    override fun showSocialMedia(visible: Boolean) {
        socialMediaLayout.setVisibility(visible.booleanToVisibility())
    }

    override fun showInstagram(visible: Boolean, displayName: String) {
        instagramLayout.setVisibility(visible.booleanToVisibility())
        instagramTextView.text = displayName
    }

    override fun showEmail(visible: Boolean, emailAddress: String) {
        emailLayout.setVisibility(visible.booleanToVisibility())
        emailTextView.text = emailAddress
    }

    // Starts whatever intent the presenter built, without checking here that any app can handle
    // it.
    override fun openActivity(intent: Intent) {
        startActivity(intent)
    }
}
