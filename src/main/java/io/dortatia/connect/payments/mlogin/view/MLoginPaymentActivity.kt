/*
 * Hosts a payment fragment that can only appear after a login step. onCreate injects the presenter
 * and the fragment factory, then calls the presenter's loginWithCredentials. The presenter answers
 * through startPayment with an access token or through close. startPayment builds the fragment
 * from the token and the theme's primary colour and places it in the container.
 */
package io.dortatia.connect.payments.mlogin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.core.network.client.NavigatorFactory
import app.payments.component.MLoginPaymentModule
import app.payments.component.PaymentComponent
import app.login.di.MLoginPaymentPresenter
import app.payment.ui.PaymentFragmentFactory
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import javax.inject.Inject

class MLoginPaymentActivity : BaseActivity(), MLoginPaymentView {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, MLoginPaymentActivity::class.java)
        }
    }

    @Inject
    lateinit var mLoginPaymentPresenter: MLoginPaymentPresenter

    @Inject
    lateinit var swmPaymentWrapper: PaymentFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mlogin_payment)

        // Must run before the presenter call below, because both lateinit fields are unset until
        // injection.
        injectDependencies()
        setupToolbar()

        mLoginPaymentPresenter.loginWithCredentials()
    }

    /**
     * Any selected menu item, including the toolbar's up arrow, finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    override fun startPayment(accessToken: String) {
        // Primary colour as "#rrggbb", alpha dropped
        val color = String.format("#%06x", (0xFFFFFF and ContextCompat.getColor(this, R.color.primary_dark)))
        val paymentFragment = swmPaymentWrapper.createPaymentFragment(
            accessToken,
            color)
        // The fragment uses replace, so a second startPayment swaps out the earlier fragment
        // instead of stacking it.
        supportFragmentManager.beginTransaction().replace(R.id.paymentFragmentContainer, paymentFragment).commit()
    }

    override fun close() {
        finish()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Shows the up arrow that onOptionsItemSelected handles.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun injectDependencies() {
        PaymentComponent.builder()
            .appComponent(applicationComponent)
            .mLoginPaymentModule(MLoginPaymentModule(this))
            .navigatorFactory(NavigatorFactory(this))
            .build()
            .inject(this)
    }
}
