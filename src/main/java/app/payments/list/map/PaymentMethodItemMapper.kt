/*
 * Turns a Wallet into the rows of the payment method list screen. Each stored payment method is
 * matched by its type string to a row with a label, icon, optional subtitle and an active flag,
 * which is true when its id equals the wallet's activePaymentMethodId. After the stored methods,
 * an add-PayPal row is appended only when the backend configuration reports PayPal and the wallet
 * holds no paypal method, and an add-credit-card row is always appended last. Resources supply the
 * labels, and the card type mapper supplies the icons of credit card rows.
 */
package app.payments.list.map

import android.content.res.Resources

import app.config.remote.ConfigurationRepository
import app.payment.braintree.CardTypeMapper

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.payments.BasePaymentMapper
import io.dortatia.connect.data.payments.Wallet
import io.dortatia.connect.data.payments.displayableLastFourDigits
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType

/**
 * Each call to mapDataModelToViewModel builds a new list, and the mapper keeps no state between
 * calls.
 */
class PaymentMethodItemMapper(private val backendConfigurationInteractor: ConfigurationRepository,
                              private val resources: Resources,
                              private val cardTypeToIconMapper: CardTypeMapper) :
        BasePaymentMapper<List<PaymentMethodItemModel>> {

    /**
     * Stored methods keep their wallet order and are followed by the add rows. For example, a
     * wallet with cash and one credit card gives cash, card, add PayPal, add credit card when the
     * backend supports PayPal, and cash, card, add credit card when it does not. An empty wallet
     * still yields the add rows.
     */
    override fun mapDataModelToViewModel(dataModel: Wallet): List<PaymentMethodItemModel> {
        return dataModel.paymentMethods.map { paymentMethod ->
            when (toPaymentMethodItemType(paymentMethod.type)) {
                PaymentMethodItemType.CASH -> {
                    val cashPaymentMethodId = paymentMethod.id
                    val cashPaymentMethodName = resources.getString(R.string.cash)
                    val cashPaymentMethodType = PaymentMethodItemType.CASH
                    val cashPaymentMethodIcon = R.drawable.icon_cash
                    // Every branch sets its active flag the same way, so at most the rows whose id
                    // matches activePaymentMethodId are active.
                    val isCashActive = paymentMethod.id == dataModel.activePaymentMethodId

                    PaymentMethodItemModel(id = cashPaymentMethodId,
                            name = cashPaymentMethodName,
                            type = cashPaymentMethodType,
                            iconResId = cashPaymentMethodIcon,
                            isActive = isCashActive)
                }
                PaymentMethodItemType.CARD_IN_VEHICLE -> {
                    val cardInVehiclePaymentMethodId = paymentMethod.id
                    val cardInVehiclePaymentMethodName = resources.getString(R.string.card_in_vehicle)
                    val cardInVehiclePaymentMethodType = PaymentMethodItemType.CARD_IN_VEHICLE
                    val cardInVehiclePaymentMethodIcon = R.drawable.icon_card_in_vehicle
                    val isCardInVehicleActive = paymentMethod.id == dataModel.activePaymentMethodId

                    PaymentMethodItemModel(id = cardInVehiclePaymentMethodId,
                            name = cardInVehiclePaymentMethodName,
                            type = cardInVehiclePaymentMethodType,
                            iconResId = cardInVehiclePaymentMethodIcon,
                            isActive = isCardInVehicleActive)
                }
                PaymentMethodItemType.PAYPAL -> {
                    val paypalPaymentMethod = paymentMethod
                    val paypalPaymentMethodId = paypalPaymentMethod.id
                    // The PayPal row takes its name from the same string resource as the
                    // add-PayPal row built in addPaypalItem.
                    val paypalPaymentMethodName = resources.getString(R.string.add_paypal_payment_method)
                    val paypalPaymentMethodType = PaymentMethodItemType.PAYPAL
                    val paypalPaymentMethodIcon = R.drawable.icon_paypal
                    val isPaypalCurrentlyActive = paypalPaymentMethod.id == dataModel.activePaymentMethodId
                    // The subtitle is the stored email, or null when the method has no properties.
                    val subtitle = paymentMethod.properties?.email

                    PaymentMethodItemModel(id = paypalPaymentMethodId,
                            name = paypalPaymentMethodName,
                            type = paypalPaymentMethodType,
                            iconResId = paypalPaymentMethodIcon,
                            extraInformation = subtitle,
                            isActive = isPaypalCurrentlyActive)
                }
                PaymentMethodItemType.CREDIT_CARD -> {
                    val creditCardPaymentMethod = paymentMethod
                    val creditCardPaymentMethodId = creditCardPaymentMethod.id
                    val properties = creditCardPaymentMethod.properties
                    // Without properties, the credit card row is built with no name, icon,
                    // subtitle or expired flag, and only its id and active flag are kept.
                    properties?.let {
                        val creditCardPaymentMethodType = PaymentMethodItemType.CREDIT_CARD
                        val title = properties.cardType
                        // A missing card type is passed to the icon mapper as an empty string,
                        // while the row's name stays null.
                        val creditCardPaymentMethodIcon = cardTypeToIconMapper.getCardTypeId(title.orEmpty())
                        val isCreditCardCurrentlyActive = creditCardPaymentMethod.id == dataModel.activePaymentMethodId
                        val isCreditCardExpired = properties.isExpired
                        // An expired card shows the expired label in place of its expiry date.
                        val creditCardExpiryDate = if (isCreditCardExpired) resources.getString(R.string.expired) else it.expiryDate
                        // The subtitle is the displayable digits text, a spaced bullet separator
                        // and then either the expiry date or the expired label.
                        val creditCardPaymentMethodSubtitle = properties.displayableLastFourDigits().plus(" • ").plus(creditCardExpiryDate)

                        PaymentMethodItemModel(id = creditCardPaymentMethodId,
                                name = title,
                                extraInformation = creditCardPaymentMethodSubtitle,
                                type = creditCardPaymentMethodType,
                                iconResId = creditCardPaymentMethodIcon,
                                isActive = isCreditCardCurrentlyActive,
                                isExpired = isCreditCardExpired)
                    } ?: PaymentMethodItemModel(id = creditCardPaymentMethodId,
                            name = null,
                            type = PaymentMethodItemType.CREDIT_CARD,
                            iconResId = null,
                            isActive = creditCardPaymentMethod.id == dataModel.activePaymentMethodId)
                }
                else -> {
                    // This branch covers every type string that toPaymentMethodItemType does not
                    // recognise, and those rows get no name or icon.
                    val unknownPaymentMethodId = paymentMethod.id
                    val unknownPaymentMethodType = PaymentMethodItemType.UNKNOWN
                    val isUnknownPaymentActive = paymentMethod.id == dataModel.activePaymentMethodId
                    PaymentMethodItemModel(id = unknownPaymentMethodId,
                            name = null,
                            type = unknownPaymentMethodType,
                            iconResId = null,
                            isActive = isUnknownPaymentActive)
                }
            }
        }.let {
            // The mapped list is copied so that the add rows can be appended. The PayPal check
            // comes first, so the add-credit-card row always ends the list.
            val mutableItemList = it.toMutableList()
            if (shouldAddPaypalItem(dataModel)) {
                addPaypalItem(mutableItemList)
            }

            addCreditCardItem(mutableItemList)
            mutableItemList
        }
    }

    private fun shouldAddPaypalItem(wallet: Wallet): Boolean {
        val isPayPalSupportedByBackend = backendConfigurationInteractor.hasPaypalPaymentMethod()
        // The check compares the raw type string with "paypal", the same literal that
        // toPaymentMethodItemType matches. A wallet that already holds a PayPal method therefore
        // never gets a second add-PayPal row.
        return isPayPalSupportedByBackend && !(wallet.paymentMethods.any { it.type == "paypal" })
    }

    /**
     * Matching is exact and case-sensitive, so "Cash" or "credit-card" map to UNKNOWN.
     */
    private fun toPaymentMethodItemType(s: String): PaymentMethodItemType = when (s) {
        "cash" -> PaymentMethodItemType.CASH
        "card_in_vehicle" -> PaymentMethodItemType.CARD_IN_VEHICLE
        "paypal" -> PaymentMethodItemType.PAYPAL
        "credit_card" -> PaymentMethodItemType.CREDIT_CARD
        else -> PaymentMethodItemType.UNKNOWN
    }

    /**
     * The add row passes no id or active flag, so both take whatever defaults
     * PaymentMethodItemModel declares.
     */
    private fun addCreditCardItem(list: MutableList<PaymentMethodItemModel>) {
        val addCreditCardPaymentType = PaymentMethodItemType.ADD_CREDIT_CARD
        val addCreditCardTypeText = resources.getString(R.string.add_digital_payment)
        val addCredictCardImage = R.drawable.icon_add_credit_card
        list.add(PaymentMethodItemModel(name = addCreditCardTypeText,
                type = addCreditCardPaymentType,
                iconResId = addCredictCardImage))
    }

    private fun addPaypalItem(list: MutableList<PaymentMethodItemModel>) {
        val addPaypalType = PaymentMethodItemType.ADD_PAYPAL
        val addPaypalText = resources.getString(R.string.add_paypal_payment_method)
        val addPaypalCardImage = R.drawable.icon_paypal
        list.add(PaymentMethodItemModel(name = addPaypalText,
                type = addPaypalType,
                iconResId = addPaypalCardImage))
    }
}
