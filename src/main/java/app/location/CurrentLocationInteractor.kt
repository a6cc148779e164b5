/*
 * Keeps one high-accuracy location stream running while the location settings manager reports
 * location as available, and republishes each fix to subscribers and as the last known value.
 * start() subscribes to the availability stream, and each true or false it emits starts or stops
 * the provider subscription. pause() stops only the location updates, and onDestroy() tears down
 * both subscriptions together.
 */
package app.location

import android.location.Location
import android.util.Log
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class CurrentLocationInteractor(
    private val locationSettingsManager: LocationSettingsManager,
    private val reactiveLocationProvider: pl.charmas.android.reactivelocation2.ReactiveLocationProvider
) : LocationSource {
    companion object {
        private val TAG = "b"
        /**
         * Fixes are requested about every 10 s (10000 ms) but accepted as often as every 3 s (3000
         * ms), and only after moving at least 10 m.
         */
        private val UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10)
        private val FASTEST_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(3)
    }

    /**
     * Replays the latest fix to each new subscriber, so late subscribers don't wait up to an
     * update interval.
     */
    private val locationUpdatesSubject: BehaviorSubject<Location> = BehaviorSubject.create()

    override val locationUpdates: Observable<Location>
        get() = locationUpdatesSubject.hide()
    override var location: Location? = null
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        setInterval(UPDATE_INTERVAL_MILLIS)
        setFastestInterval(FASTEST_INTERVAL_MILLIS)
        setSmallestDisplacement(10.0f)
    }

    /**
     * Both start as already disposed, so the first start() or subscribeLocationUpdates() skips the
     * dispose step.
     */
    private var settingsDisposable: Disposable = Disposables.disposed()
    private var locationDisposable: Disposable = Disposables.disposed()
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun start() {
        // Calling start() twice replaces the old availability subscription instead of stacking a
        // second one.
        if (!settingsDisposable.isDisposed) {
            settingsDisposable.dispose()
        }
        settingsDisposable = locationSettingsManager.observeLocationServices()
            .subscribe({ isLocationServicesOn ->
                if (isLocationServicesOn) {
                    subscribeLocationUpdates()
                } else {
                    disposeLocationUpdates()
                }
            }, SettingsErrorLogger)
        // Kept in the composite so onDestroy() can release it even after it has been replaced.
        disposables.add(settingsDisposable)
    }

    private fun subscribeLocationUpdates() {
        // The stream repeats "true" only after a "false", but this still keeps a single provider
        // subscription even if start() runs again.
        if (!locationDisposable.isDisposed) {
            locationDisposable.dispose()
        }
        locationDisposable = reactiveLocationProvider.getUpdatedLocation(locationRequest)
            .subscribe({ location ->
                locationUpdatesSubject.onNext(location)
                // The subject is updated first, so subscribers can run before location holds the
                // same fix.
                this.location = location
            }, LocationErrorLogger)
        disposables.add(locationDisposable)
    }

    private fun disposeLocationUpdates() {
        locationDisposable.dispose()
    }

    override fun onDestroy() {
        // Disposes every subscription added so far in a single call.
        disposables.dispose()
    }

    override fun pause() {
        // The availability subscription stays live, so only a later change in availability, or
        // another start(), resumes updates.
        disposeLocationUpdates()
    }

    private object SettingsErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d(TAG, "Error: ", t)
        }
    }

    private object LocationErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d(TAG, "Error: ", t)
        }
    }
}
