/*
 * Declares what the main screen's graph exposes: one injection method for MainScreenActivity and a
 * set of provision methods. ActiveRideCardComponent lists this type as a dependency, so only the
 * types returned here are visible to that graph. For example, its mapper gets Resources and
 * TimeStringFormatter from resources() and taskTimeFormatter().
 */
package app.di.providers

import android.app.Application
import android.content.res.Resources
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import app.di.interactor.AccountApi
import app.analytics.AnalyticsSender
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.core.resources.Clock
import app.core.resources.TimePickerState
import app.core.resources.TimeStringFormatter
import app.core.storage.DebugPreferences
import app.error.mapping.ErrorMapper
import app.support.dialog.DialogManager
import app.config.AppConfiguration
import app.config.ServerUrlSettings
import app.config.remote.ConfigurationRepository
import app.location.LocationSettingsManager
import app.location.LocationSource
import app.mainscreen.mapfeature.helper.MapMarkerFactory
import app.booking.route.ConnectRepository
import app.booking.route.CurrentLocationSource
import app.booking.route.RatingPrompt
import app.mainscreen.presenter.MainScreenRouter
import app.network.api.ConnectApi
import app.core.storage.EndpointBuilder
import app.payment.braintree.CardTypeMapper
import app.payments.data.PaymentsInteractor
import app.di.settings2.UserAccountPersister
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.mainScreen.view.MainScreenActivity

interface MainScreenComponent {
    /**
     * Fills the injected members of MainScreenActivity from this graph.
     */
    fun inject(mainScreenActivity: MainScreenActivity)

    /**
     * Dagger matches dependency provisions by return type, not by method name. A dependent
     * component that asks for CurrentLocationSource gets this method's result, and the same holds
     * for every method below.
     */
    fun defaultPlacesInteractor(): CurrentLocationSource
    fun mainScreenInteractor(): ConnectRepository
    fun errorHandler(): EndpointBuilder
    fun activeRideCardComponent(): MapMarkerFactory
    /**
     * This type, MainScreenRouter, BookingInteractor and AnalyticsSender match the constructor
     * parameter types of ActiveRideCardPresenter other than its view.
     */
    fun dialogHelper(): DialogManager
    fun application(): Application
    fun schedulers(): DebugPreferences
    fun rideRepository(): ConfigurationRepository
    fun rideStatusRepository(): UserAccountPersister
    fun storage(): AccountApi
    fun inputMethodManager(): InputMethodManager
    fun connectivity(): ServerUrlSettings
    fun mainScreenRouter(): MainScreenRouter
    fun appSettings(): LocationSource
    fun analyticsSender(): AnalyticsSender
    fun locationProvider(): ConnectApi
    fun locationRepository(): ErrorMapper
    fun locationSettingsManager(): LocationSettingsManager
    /**
     * ActiveRideCardModule's mapper provider needs Resources, so removing this method would leave
     * that binding unresolved in the dependent component.
     */
    fun resources(): Resources
    fun accessibilityManager(): AccessibilityManager
    fun userFeedbackProvider(): RatingPrompt
    fun dateTimeProvider(): TimePickerState
    fun apiService(): FirebaseAnalyticsWrapper
    fun bookingInteractor(): BookingInteractor
    /**
     * This is the other input the active ride card mapper provider needs besides Resources.
     */
    fun taskTimeFormatter(): TimeStringFormatter
    fun timeFormatter(): Clock
    fun bookingDataStore(): CardTypeMapper
    fun pushNotifier(): PaymentsInteractor
    fun configuration(): AppConfiguration
}
