/*
 * Dagger module for the credential payment screen: it supplies the view passed in at construction
 * and a new PaymentFragmentFactory per request, and binds the presenter interface to the
 * MLoginPaymentPresenterImpl it receives.
 */
package app.payments.component

import app.payment.ui.PaymentFragmentFactory
import app.login.di.MLoginPaymentPresenter
import app.login.di.MLoginPaymentPresenterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentView

@Module
class MLoginPaymentModule(private val view: MLoginPaymentView) {
    @Provides
    fun provideView(): MLoginPaymentView = view

    @Provides
    fun provideHelper() = PaymentFragmentFactory()

    @Provides
    fun providePresenter(mLoginPaymentPresenter: MLoginPaymentPresenterImpl): MLoginPaymentPresenter {
        return mLoginPaymentPresenter
    }
}
