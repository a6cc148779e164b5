/*
 * Shows a permissions screen whose analytics switch is driven by an injected presenter. onCreate
 * injects the presenter, inflates the layout, sets up the toolbar, asks the presenter for the
 * current status and only then wires the switch. The presenter reaches back through close and
 * setAnalyticsChecked, and toolbar home taps are forwarded to it.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.di.permissions.DaggerPermissionsComponent
import app.di.permissions.PermissionsModule
import app.sidemenu.permissions.presenter.PermissionsPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_permissions.*

class PermissionsActivity : BaseActivity(), PermissionsView {

    companion object {
        /**
         * Builds an explicit intent for this activity; callers start it themselves.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PermissionsActivity::class.java)
        }
    }

    @Inject
    lateinit var permissionsPresenter: PermissionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first, because the presenter is a lateinit field and any use before injection
        // throws.
        injectDependencies()
        setContentView(R.layout.activity_permissions)
        setupToolbar()
        permissionsPresenter.showPermissionStatus()
        setupAnalyticsSwitch()
    }

    private fun injectDependencies() {
        DaggerPermissionsComponent.builder()
            .setBaseComponent(applicationComponent)
            .setModule(PermissionsModule(this))
            .build()
            .inject(this)
    }

    private fun setupToolbar() {
        // Needs setContentView to have run, since the synthetic toolbar reference is looked up in
        // the inflated layout.
        setSupportActionBar(toolbar as Toolbar)
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowHomeEnabled(true)
            this?.title = getString(R.string.permissions)
        }
    }

    // Called after showPermissionStatus, so a setAnalyticsChecked call made during that status
    // update sets the switch without echoing back into setTrackingEnabled.
    private fun setupAnalyticsSwitch() {
        analyticsSwitch.setOnCheckedChangeListener { _, isChecked ->
            permissionsPresenter.setTrackingEnabled(isChecked)
        }
    }

    // PermissionsView

    override fun close() {
        finish()
    }

    override fun setAnalyticsChecked(isChecked: Boolean) {
        analyticsSwitch.isChecked = isChecked
    }

    // AppCompatActivity

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> permissionsPresenter.onCloseClicked()
        }

        return super.onOptionsItemSelected(item)
    }
}
