/*
 * Renders a form for accepting updated terms and privacy policy, with two checkboxes, two tappable
 * link texts and an accept button. Construction runs a fixed chain: inflate, style, wire
 * listeners, then start the injected presenter. User actions go one way to the presenter, which
 * answers through resetCheckboxes, showLoading, hideLoading and openWebView.
 */
package io.dortatia.connect.mainScreen.features.termsUpdate.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.mainscreen.termsupdate.view.TermsUpdateInjectorImpl
import app.mainscreen.termsupdate.view.TermsUpdateModule
import app.mainscreen.termsupdate.presenter.TermsUpdateContract
import app.core.di.setAccessibilityClickAction
import app.core.di.setUpLinkTextFor
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_terms_update.view.*

class TermsUpdateLayout(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs),
    TermsUpdateView {

    // Lateinit, so it must be filled through injectDependencies before setUp calls start(), or the
    // access throws.
    @Inject
    lateinit var termsUpdatePresenter: TermsUpdateContract

    // True only when both boxes are ticked; terms ticked with privacy unticked gives false.
    private val areAllBoxesChecked: Boolean
        get() = when {
            termsCheckbox.isChecked && privacyCheckbox.isChecked -> true
            else -> false
        }

    private fun setBackground() {
        setBackgroundResource(R.color.background_primary)
        // A clickable layout consumes touches on its empty areas, so they do not fall through to
        // views behind it.
        isClickable = true
        isFocusable = true
    }

    init {
        setUp(context)
    }

    private fun setUp(context: Context) {
        inflate(context)
        setBackground()
        bindViews()
        // Comes last so any callback the presenter makes on start finds the views already bound
        // and wired.
        termsUpdatePresenter.start()
    }

    private fun bindViews() {
        termsAndConditionsTitle.text = resources.getString(R.string.terms_and_conditions_form_update_title)
        termsAndConditionsDescription.visibility = View.GONE
        termsLinkTextView.text = context.setUpLinkTextFor(
            R.string.terms_and_conditions_in_text,
            R.string.agree_to_terms, R.color.text_registration_screens_clickable
        )
        privacyLinkTextView.text = context.setUpLinkTextFor(
            R.string.privacy_policy,
            R.string.agree_to_privacy, R.color.text_registration_screens_clickable
        )

        // Each checkbox sends the combined state, not its own; ticking privacy while terms is
        // already ticked sends true.
        termsCheckbox.setOnClickListener { termsUpdatePresenter.setLoadingHidden(areAllBoxesChecked) }
        privacyCheckbox.setOnClickListener { termsUpdatePresenter.setLoadingHidden(areAllBoxesChecked) }
        termsLinkTextView.setOnClickListener { termsUpdatePresenter.onTermsClicked() }
        termsLinkTextView.setAccessibilityClickAction(R.string.read_action)
        privacyLinkTextView.setOnClickListener { termsUpdatePresenter.onPrivacyClicked() }
        privacyLinkTextView.setAccessibilityClickAction(R.string.read_action)
        termsUpdateActionButton.setOnClickListener { termsUpdatePresenter.onAcceptClicked() }

    }

    override fun resetCheckboxes() {
        termsCheckbox.isChecked = false
        privacyCheckbox.isChecked = false
    }

    // While loading, the accept button is hidden with an animation; hideLoading brings it back.
    override fun showLoading() {
        termsUpdateActionButton.hideAnimated()
    }

    override fun hideLoading() {
        termsUpdateActionButton.showAnimated()
    }

    // titleId is a resource id passed on to the web view screen, which is launched from this
    // view's context.
    override fun openWebView(titleId: Int, url: String) {
        val webViewIntent = WebViewScreenActivity.createIntent(context, titleId, url)
        context.startActivity(webViewIntent)
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_terms_update

    // Builds the component from the main screen component and a module wrapping this layout, then
    // binds it, which fills termsUpdatePresenter.
    override fun View.injectDependencies() {
        val builder = TermsUpdateInjectorImpl.builder()
        builder.appComponent(getMainScreenComponent())
        builder.termsUpdateModule(TermsUpdateModule(this@TermsUpdateLayout))
        builder.build().bind(this@TermsUpdateLayout)
    }
}
