/*
 * Shows the side menu: each row click goes to an injected SideMenuPresenter, and the presenter
 * calls back through SideMenuView to start activities, hide or show rows and open debug dialogs.
 * setUp runs once from the constructor. It inflates the layout, applies the style, attaches the
 * listeners and then calls onViewCreated. One Dialog instance serves both the server and the
 * custom-splash dialogs. Each show call swaps in its own content view, and closeDialog cancels
 * whichever one is showing.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.sidemenu.di.SideMenuComponent
import app.sidemenu.di.SideMenuModule
import app.sidemenu.presenter.SideMenuPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsActivity
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_custom_splash.*
import kotlinx.android.synthetic.main.dialog_server.*
import kotlinx.android.synthetic.main.feature_side_menu.view.*

class SideMenuLayout : LinearLayout, SideMenuView {

    // Filled by SideMenuComponent in injectDependencies; being lateinit, any read before injection
    // throws UninitializedPropertyAccessException.
    @Inject
    lateinit var sideMenuPresenter: SideMenuPresenter

    // Built with the view's context when the layout is constructed and reused for every dialog, so
    // only one dialog can be open at a time.
    private val dialog = Dialog(context)

    // Shared by all buttons of the server dialog; the presenter tells them apart by view id
    private val serverSaveListener = View.OnClickListener { view ->
        val entry = dialog.customServerEditText.text.toString()
        // The edit text is read on every click, including the preset rows, so the presenter gets
        // whatever is typed no matter which button was tapped.
        sideMenuPresenter.onServerUrlEntered(view.id, entry)
    }

    // This is the only constructor and it takes AttributeSet, so the layout can only be created
    // through XML inflation.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp(context)
    }

    // Order matters. The synthetic row properties look up children that exist only after inflate.
    // onViewCreated comes last so presenter calls that hide or show rows find the views and
    // listeners in place.
    private fun setUp(context: Context) {
        inflate(context)

        applyStyle()
        setUpListeners()

        sideMenuPresenter.onViewCreated()
    }

    //region Style

    private fun applyStyle() {
        // Stacks the inflated menu rows from top to bottom.
        orientation = VERTICAL

        setBackgroundResource(R.color.background_primary)
    }

    //endregion

    private fun setUpListeners() {
        // Each row only forwards to one presenter method, so the view holds no menu logic itself.
        serviceDisruptionsItem.setOnClickListener { sideMenuPresenter.onServiceDisruptionsClicked() }
        accessibilityItem.setOnClickListener { sideMenuPresenter.onAccessibilityClicked() }
        ticketsItem.setOnClickListener { sideMenuPresenter.onTicketShopClicked() }
        accountItem.setOnClickListener { sideMenuPresenter.onPaymentsRequested() }
        paymentsItem.setOnClickListener { sideMenuPresenter.onPaymentMethodsClicked() }
        permissionsItem.setOnClickListener { sideMenuPresenter.onPermissionsClicked() }
        questionsItem.setOnClickListener { sideMenuPresenter.onFaqClicked() }
        rateAppItem.setOnClickListener { sideMenuPresenter.onRateAppClicked() }
        aboutItem.setOnClickListener { sideMenuPresenter.onAboutClicked() }
        legalItem.setOnClickListener { sideMenuPresenter.onLegalClicked() }
        contactItem.setOnClickListener { sideMenuPresenter.onContactClicked() }
        serverTextView.setOnClickListener { sideMenuPresenter.onEnvironmentInfoClicked() }
        customSplashTextView.setOnClickListener { sideMenuPresenter.onBackendSelected() }
    }

    override fun openActivity(intent: Intent) {
        context.startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Inside this extension, `this` is the receiver View, so this@SideMenuLayout is needed to hand
    // the layout to SideMenuModule and to inject into it. The component is built on top of the
    // main screen component.
    override fun View.injectDependencies() {
        SideMenuComponent
                .builder()
                .appComponent(getMainScreenComponent())
                .sideMenuModule(SideMenuModule(this@SideMenuLayout))
                .build()
                .inject(this@SideMenuLayout)
    }

    // The ids in this layout back the synthetic properties used throughout the class.
    override fun View.getLayoutResourceId(): Int {
        return R.layout.feature_side_menu
    }

    // section and url are passed unchanged into the activity's intent.
    override fun openWebViewScreen(section: Int, url: String) {
        openActivity(WebViewScreenActivity.createIntent(context, section, url))
    }

    override fun openContact() {
        openActivity(ContactActivity.createIntent(context))
    }

    override fun openLegal() {
        openActivity(LegalActivity.createIntent(context))
    }

    override fun openPermissions() {
        openActivity(PermissionsActivity.createIntent(context))
    }

    override fun openWebViewManagement(section: Int, url: String) {
        openActivity(WebViewManagementActivity.createIntent(context, section, url))
    }

    override fun hideServiceDisruptionsItem() {
        // GONE removes the row from layout so the remaining rows close up, which INVISIBLE would
        // not do.
        serviceDisruptionsItem.visibility = GONE
    }

    override fun hideAccessibilityItem() {
        accessibilityItem.visibility = GONE
    }

    override fun hideTicketsItem() {
        ticketsItem.visibility = GONE
    }

    override fun hideAccountItem() {
        accountItem.visibility = GONE
    }

    // Only the account and payments rows have both show and hide, so the presenter can toggle them
    // back and forth; the other rows can only be hidden.
    override fun showAccountItem() {
        accountItem.visibility = View.VISIBLE
    }

    override fun hidePaymentsItem() {
        paymentsItem.visibility = GONE
    }

    override fun showPaymentsItem() {
        paymentsItem.visibility = View.VISIBLE
    }

    override fun hideQuestionsItem() {
        questionsItem.visibility = GONE
    }

    override fun hideRateAppItem() {
        rateAppItem.visibility = GONE
    }

    override fun hideAboutItem() {
        aboutItem.visibility = GONE
    }

    // The debug section is only ever made visible here, never hidden.
    override fun showDebugOptions() {
        debugLinearLayout.visibility = View.VISIBLE
    }

    override fun hideContactItem() {
        contactItem.visibility = GONE
    }

    override fun setLeakCanaryChecked(checked: Boolean) {
        // The checked state is set before the listener is attached, so the initial value does not
        // echo back to onLeakCanaryToggled. Each call replaces the previous listener.
        leakCanarySwitch.isChecked = checked

        leakCanarySwitch.setOnCheckedChangeListener(
                { _, isChecked -> sideMenuPresenter.onLeakCanaryToggled(isChecked) })
    }

    override fun showServerDialog(currentServer: String) {
        val server = "Current: $currentServer"
        // This replaces whatever the shared dialog held before. The dialog.* lookups below only
        // find these views after this call.
        dialog.setContentView(R.layout.dialog_server)
        dialog.setTitle("Choose a server...")
        dialog.currentServerTextView.text = server

        // The presenter tells these four buttons apart by view id.
        dialog.productionTextView.setOnClickListener(serverSaveListener)
        dialog.stagingTextView.setOnClickListener(serverSaveListener)
        dialog.devTextView.setOnClickListener(serverSaveListener)
        dialog.saveButton.setOnClickListener(serverSaveListener)

        dialog.show()
    }

    override fun showCustomSplashDialog(currentSplash: String) {
        val current = "Current: $currentSplash"
        dialog.setContentView(R.layout.dialog_custom_splash)
        dialog.setTitle("Choose a custom splash animation...")
        dialog.currentSplashTextView.text = current

        // Only the save button reports here, and the text is read at click time, not when the
        // dialog opens.
        dialog.saveCustomSplashButton.setOnClickListener {
            val entry = dialog.customSplashEditText.text.toString()
            sideMenuPresenter.onCustomUrlEntered(entry)
        }

        dialog.show()
    }

    override fun closeDialog() {
        // Because the dialog is shared, this cancels either the server dialog or the splash
        // dialog, whichever is showing.
        dialog.cancel()
    }
}
