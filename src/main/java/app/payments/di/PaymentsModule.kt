/*
 * Dagger module tied to one AppCompatActivity that supplies Braintree payment helpers and the
 * payment-list mapper. The activity passed to the constructor goes to BraintreePaymentManager,
 * while the other dependencies come from the graph. No provider is scoped, so each request builds
 * a new object.
 */
package app.payments.di

import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.config.remote.ConfigurationRepository
import app.di.settings2.UserAccountPersister
import app.payment.braintree.BraintreeErrorMapper
import app.payment.braintree.BraintreePaymentManager
import app.payment.braintree.CardTypeMapper
import app.payments.list.map.PaymentMethodItemMapper
import app.support.dialog.DialogManager
import dagger.Module
import dagger.Provides
import io.dortatia.connect.data.payments.BasePaymentMapper
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

@Module
class PaymentsModule(private val activity: AppCompatActivity) {

    @Provides
    fun provideMapper() = BraintreeErrorMapper()

    /**
     * Returns a BraintreePaymentManager bound to the module's activity, and callers request it by
     * that type.
     */
    @Provides
    fun providePaymentMethodsPresenter(
        userAccountPersisterHelper: UserAccountPersister,
        firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
        dialogHelper: DialogManager,
        resources: Resources
    ): BraintreePaymentManager =
        BraintreePaymentManager(
            activity,
            userAccountPersisterHelper,
            firebaseAnalyticsWrapper,
            dialogHelper,
            resources
        )

    @Provides
    fun provideCardTypeToIconMapper() = CardTypeMapper()

    /**
     * Exposes PaymentMethodItemMapper only as BasePaymentMapper of item-model lists, so consumers
     * depend on that generic contract.
     */
    @Provides
    fun providePaymentMethodMapper(
        backendConfigurationInteractor: ConfigurationRepository,
        resources: Resources,
        cardTypeToIconMapper: CardTypeMapper
    ): BasePaymentMapper<List<PaymentMethodItemModel>> =
        PaymentMethodItemMapper(backendConfigurationInteractor, resources, cardTypeToIconMapper)
}
