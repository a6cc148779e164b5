/*
 * Dagger module that builds the location classes for one Activity and binds them to it. The
 * permission helper, the location provider and the system LocationManager come from this activity.
 * No provider has a scope annotation, so every injection point gets a new instance.
 */
package app.location.di

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import app.analytics.AnalyticsSender
import app.location.CurrentLocationInteractor
import app.location.LocationSettingsManager
import app.location.LocationSource
import app.support.dialog.DialogManager
import dagger.Module
import dagger.Provides

@Module
class LocationModule(private val activity: Activity) {
    @Provides
    fun provideLocationSource(currentLocationInteractor: CurrentLocationInteractor): LocationSource =
        currentLocationInteractor

    @Provides
    fun provideLocationManager(): LocationManager =
        activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Provides
    fun provideLocationSettingsManager(locationManager: LocationManager,
                                       reactiveLocationProvider: pl.charmas.android.reactivelocation2.ReactiveLocationProvider,
                                       rxPermissions: com.tbruyelle.rxpermissions2.RxPermissions,
                                       sharedPreferences: SharedPreferences,
                                       dialogHelper: DialogManager,
                                       analyticsSender: AnalyticsSender): LocationSettingsManager =
        LocationSettingsManager(locationManager, reactiveLocationProvider, rxPermissions,
            sharedPreferences, activity, dialogHelper, analyticsSender)

    @Provides
    fun provideReactiveLocationProvider(): pl.charmas.android.reactivelocation2.ReactiveLocationProvider =
        pl.charmas.android.reactivelocation2.ReactiveLocationProvider(activity)

    @Provides
    fun provideRxPermissions(): com.tbruyelle.rxpermissions2.RxPermissions =
        com.tbruyelle.rxpermissions2.RxPermissions(activity)
}
