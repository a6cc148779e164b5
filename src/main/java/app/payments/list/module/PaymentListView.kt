package app.payments.list.module

import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType

/**
 * Contract for the payment list screen. Stored methods are reported through
 * onPaymentMethodSelected with their model. The static "add" rows carry no id and go through
 * onPaymentMethodTypeSelected instead.
 */
interface PaymentListView {

    /**
     * The done action leaves edit mode
     */
    fun onDoneClicked()

    /**
     * The screen resumes in selection mode
     */
    fun onResume()

    /**
     * The menu starts in selection mode
     */
    fun onMenuCreated()
    /**
     * The edit action enters edit mode
     */
    fun onEditClicked()

    /**
     * Closes the screen
     */
    fun closeScreen()

    /**
     * Starts paymentFlow
     */
    fun startPaymentFlow()

    /**
     * Handles Payment method Click
     *
     * @param paymentMethodModel the [PaymentMethodItemModel] which has been clicked
     */
    fun onPaymentMethodSelected(paymentMethodModel: PaymentMethodItemModel)

    /**
     * This callback is used when one of the static payment methods is clicked
     * e.g. [PaymentMethodItemType.ADD_CREDIT_CARD]
     * or [PaymentMethodItemType.ADD_PAYPAL]
     *
     * @param paymentMethodType the [PaymentMethodItemType] which has been clicked
     */
    fun onPaymentMethodTypeSelected(paymentMethodType: PaymentMethodItemType)

    /**
     * Discards the payment method with given [paymentMethodId].
     *
     * @param paymentMethodId the ID of the selected payment method
     */
    fun onDeletePaymentMethodClicked(paymentMethodId: String)
}
