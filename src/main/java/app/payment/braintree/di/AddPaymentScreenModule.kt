/*
 * Supplies the view given at construction and exposes the presenter under the AddPaymentScreenView
 * type.
 */
package app.payment.braintree.di

import app.payment.braintree.presenter.AddPaymentPresenter
import app.payment.braintree.presenter.AddPaymentScreenView
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentView

class AddPaymentScreenModule(private val addPaymentScreenView: AddPaymentView) {

    fun provideAddPaymentView() : AddPaymentView { return addPaymentScreenView }

    /**
     * The presenter is returned as it is, so it has to implement AddPaymentScreenView.
     */
    fun providePresenter(addPaymentScreenPresenter: AddPaymentPresenter) : AddPaymentScreenView {
        return addPaymentScreenPresenter
    }
}
