/*
 * Works out whether location can be used (both permissions granted and GPS or network provider on)
 * and publishes that as a stream without repeated values. ensureLocationPermission() drives the
 * permission flow: a first request, then, after a denial, a check of the system rationale, stored
 * in shared preferences as a flag, and on later calls a dialog pointing to the app's settings
 * page. After a grant it asks Play services to resolve the location settings. Subscriptions go
 * into one composite that dispose() releases.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.location.LocationManager
import android.net.Uri
import android.util.Log
import app.analytics.AnalyticsSender
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import io.dortatia.ac.de.dvg_duisburg.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class LocationSettingsManager(private val locationManager: LocationManager,
                              private val reactiveLocationProvider: pl.charmas.android.reactivelocation2.ReactiveLocationProvider,
                              private val rxPermissions: com.tbruyelle.rxpermissions2.RxPermissions,
                              private val sharedPreferences: SharedPreferences,
                              private val activity: Activity,
                              private val dialogHelper: DialogManager,
                              private val analyticsSender: AnalyticsSender) {
    companion object {
        private val TAG = "e"
        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
    }
    /**
     * Has no initial value; observeLocationServices() supplies the current state when each caller
     * subscribes.
     */
    private val locationServicesSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val errorHandler: Consumer<Throwable> = SettingsManagerErrorLogger
    private val disposables: CompositeDisposable = CompositeDisposable()

    fun observeLocationServices(): Observable<Boolean> {
        // Each subscriber gets availability computed at subscribe time, then pushed values, with
        // repeats dropped: true, true, false arrives as true, false.
        return locationServicesSubject.startWith(isLocationAvailable())
            .hide().distinctUntilChanged()
    }

    fun isLocationAvailable(): Boolean {
        return hasLocationPermissions() && isLocationProviderEnabled()
    }

    fun updateLocationServicesState() {
        // Only this method pushes new state, so callers must invoke it after permissions or
        // providers change.
        locationServicesSubject.onNext(isLocationAvailable())
    }

    fun dispose() {
        disposables.dispose()
    }

    fun ensureLocationPermission() {
        // The dialog appears only when permissions are missing and an earlier denial set the
        // stored flag.
        if (shouldShowRationale()) {
            showPermissionRationaleDialog()
        } else {
            disposables.add(rxPermissions.request(*LOCATION_PERMISSIONS)
                .subscribe({ isGranted ->
                    if (isGranted) {
                        // Clears the flag so that a later revocation starts from a normal request
                        // again.
                        saveRationaleFlag(false)
                        resolveLocationSettings()
                        // Pushes the new state only after starting the settings check, without
                        // waiting for its result.
                        updateLocationServicesState()
                        analyticsSender.logLocationPermissionGranted()
                    } else {
                        // A denial leads to the rationale check, which may set the flag for next
                        // time.
                        requestPermissions()
                    }
                }, errorHandler))
        }
    }

    private fun resolveLocationSettings() {
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()
        disposables.add(reactiveLocationProvider.checkLocationSettings(locationSettingsRequest)
            .subscribe({ locationSettingsResult ->
                val status = locationSettingsResult.status
                // Only RESOLUTION_REQUIRED is handled; success and every other status code do
                // nothing.
                when (status.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        // Shows the system dialog to turn on location, and the activity receives
                        // its result under request code 100.
                        status.startResolutionForResult(activity, 100)
                    }
                }
            }, errorHandler))
    }

    private fun isRationaleShown(): Boolean =
        sharedPreferences.getBoolean("locationPermissionRationaleKey", false)

    private fun shouldShowRationale() = !hasLocationPermissions() && isRationaleShown()

    private fun requestPermissions() {
        // The emitted value is the system's rationale answer, stored negated: after "don't ask
        // again" it is false, so the flag becomes true.
        disposables.add(rxPermissions.shouldShowRequestPermissionRationale(activity, *LOCATION_PERMISSIONS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ granted ->
                saveRationaleFlag(!granted)
                updateLocationServicesState()
            }, errorHandler))
    }

    private fun isLocationProviderEnabled(): Boolean =
        (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

    private fun hasLocationPermissions(): Boolean =
        rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun saveRationaleFlag(rationaleShown: Boolean) {
        // apply() writes asynchronously, but getBoolean reads the in-memory value at once.
        sharedPreferences.edit().putBoolean("locationPermissionRationaleKey", rationaleShown).apply()
    }

    private fun showPermissionRationaleDialog() {
        val title = activity.getString(R.string.location_permission_dialog_title)
        val message = activity.getString(R.string.location_permission_dialog_message)
        // The third parameter of the dialog is left at its default value
        disposables.add(dialogHelper.showTwoButtonDialog(
            title, message, positiveButtonText = R.string.settings, negativeButtonText = R.string.dismiss,
            cancelable = false)
            .subscribe {
                // Events other than POSITIVE and NEGATIVE are ignored.
                when (it) {
                    DialogEvent.POSITIVE -> {
                        // Opens this app's system settings page, because after "don't ask again"
                        // permissions can only be granted there.
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:${activity.packageName}"))
                        activity.startActivity(intent)
                    }
                    DialogEvent.NEGATIVE -> {
                        dialogHelper.dismissDialog()
                    }
                }
            })
    }

    private object SettingsManagerErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d(TAG, "Error: ", t)
        }
    }
}
