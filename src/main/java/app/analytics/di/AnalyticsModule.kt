/*
 * Dagger module that wires the analytics graph: the Firebase singletons feed
 * FirebaseAnalyticsWrapper, which both the consent store and the ride tracker use. Nothing here is
 * scoped, so Dagger calls a provider again for each request, building a fresh store or tracker
 * each time.
 */
package app.analytics.di

import android.app.Application
import android.content.SharedPreferences
import app.analytics.AnalyticsSender
import app.analytics.RideAnalyticsTracker
import app.analytics.consent.AnalyticsConsentStore
import app.analytics.consent.AnalyticsController
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.di.analytics.RemoteConfigRepositoryImpl
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides

@Module
class AnalyticsModule {

    @Provides
    fun provideAnalyticsController(
        sharedPreferences: SharedPreferences,
        firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
        firebaseRemoteConfiguration: RemoteConfigRepositoryImpl
    ): AnalyticsController {
        // Building the controller also pushes the current consent into Firebase, so collection
        // matches the saved choice, or the remote default when none is saved, before any event is
        // logged; this repeats whenever a controller is provided.
        val store =
            AnalyticsConsentStore(sharedPreferences, firebaseAnalyticsWrapper,firebaseRemoteConfiguration)
        val enabled = store.isAnalyticsEnabled()
        firebaseAnalyticsWrapper.setAnalyticsCollectionEnabled(enabled)
        return store
    }

    /**
     * The tracker receives the controller from provideAnalyticsController, so its consent checks
     * go through AnalyticsConsentStore.
     */
    @Provides
    fun provideRideAnalytics(
        firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
        analyticsController: AnalyticsController
    ): AnalyticsSender =
        RideAnalyticsTracker(firebaseAnalyticsWrapper, analyticsController)

    /**
     * getInstance hands back the process-wide FirebaseAnalytics, so repeated provision does not
     * create new instances.
     */
    @Provides
    fun provideFirebaseAnalytics(application: Application): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(application)

    @Provides
    fun provideFirebaseAnalyticsWrapper(
        firebaseAnalytics: FirebaseAnalytics,
        firebaseCrashlytics: FirebaseCrashlytics
    ): FirebaseAnalyticsWrapper =
        FirebaseAnalyticsWrapper(firebaseAnalytics,firebaseCrashlytics)

    @Provides
    fun provideFirebaseCrashlytics(): FirebaseCrashlytics =
        FirebaseCrashlytics.getInstance()
}
