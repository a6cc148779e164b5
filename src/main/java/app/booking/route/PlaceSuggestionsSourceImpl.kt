/*
 * Builds the default place list: a current-location entry, then a "set from map" entry, then saved
 * history. Subscriptions start in the constructor. Changes in location-service availability switch
 * the current-location entry between loading and no-permission states. When location is available,
 * the first location update is reverse geocoded into a real place. History updates rebuild the
 * list around whichever current-location entry is held at that moment. Both subjects hold state
 * that late subscribers receive when they subscribe, and onDestroy stops every subscription.
 */
package app.booking.route

import android.annotation.SuppressLint
import android.util.Log
import app.location.LocationSettingsManager
import app.location.LocationSource
import app.network.api.ConnectApi
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType.CURRENT_LOCATION
import io.dortatia.connect.data.autocomplete.PlaceType.CURRENT_LOCATION_LOADING
import io.dortatia.connect.data.autocomplete.PlaceType.CURRENT_LOCATION_NO_PERMISSION
import io.dortatia.connect.data.autocomplete.PlaceType.SET_FROM_MAP
import io.dortatia.connect.data.autocomplete.Suggestion
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Source of the default suggestions that *are not* displayed in the autocomplete list from the
 * server, i.e. recent places, "current location" and "set location on map"
 */
@SuppressLint("CheckResult")
class PlaceSuggestionsSourceImpl(private val connectApi: ConnectApi,
                                 private val locationSettingsManager: LocationSettingsManager,
                                 private val currentLocationInteractor: LocationSource,
                                 private val placesHistoryInteractor: PlacesHistoryInteractor) : CurrentLocationSource {

    /**
     * Assigned only from the location-services and geocode callbacks; reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var currentLocationPlace: Place

    /**
     * Replays the latest list to each new subscriber, so screens opened later still see the
     * current list.
     */
    private val defaultPlacesSubject = BehaviorSubject.create<List<Place>>()
    /**
     * Receives only geocoded CURRENT_LOCATION places, never the loading or no-permission
     * placeholders.
     */
    private val currentLocationPlaceSubject = BehaviorSubject.create<Place>()

    /**
     * Starts already disposed, so the first dispose or isDisposed check is harmless before any
     * lookup exists.
     */
    private var locationDisposable: Disposable = Disposables.disposed()
    private val disposables = CompositeDisposable()

    companion object {
        private const val TAG = "b"
    }

    private fun subscribeToLocation() {

        // Cancels any lookup still running, so at most one geocode chain feeds
        // currentLocationPlace at a time.
        if (!locationDisposable.isDisposed) {
            locationDisposable.dispose()
        }

        // Each location update is reverse geocoded on the io scheduler; take(1) ends the chain
        // after the first response, so a refresh needs a new subscription.
        locationDisposable = currentLocationInteractor.locationUpdates
                .flatMap { location -> connectApi.reverseGeocode(location.latitude, location.longitude).subscribeOn(Schedulers.io()) }
                .take(1)
                .subscribe({
                    // The first geocoded place becomes the current location and is retyped as
                    // CURRENT_LOCATION, replacing the loading entry.
                    currentLocationPlace = it.places[0] as DetailedSuggestion
                    currentLocationPlace.type = CURRENT_LOCATION
                    publishPlaceList()
                    // The list is published before the place subject emits, so list observers
                    // never lag behind current-place observers.
                    currentLocationPlaceSubject.onNext(currentLocationPlace)
                }) { Log.d(TAG, "Error getting current location updates: ", it) }
    }

    private fun createSetFromMapPlace(): Place {
        return Suggestion(type = SET_FROM_MAP)
    }

    /**
     * Order is fixed: current location, then set-from-map, then history. Two history entries give
     * a list of four.
     */
    private fun publishPlaceList() {
        val placesList = ArrayList<Place>()
        placesList.add(currentLocationPlace)
        placesList.add(createSetFromMapPlace())
        placesList.addAll(placesHistoryInteractor.getHistory())
        defaultPlacesSubject.onNext(placesList)
    }

    /**
     * Each availability change replaces the current-location entry and republishes the list.
     */
    private fun observeLocationServices() {
        disposables.add(locationSettingsManager.observeLocationServices()
                .subscribe({ locationAvailable ->
                    if (locationAvailable) {
                        // Publish a loading state until the current location has been resolved
                        currentLocationPlace = DetailedSuggestion(type = CURRENT_LOCATION_LOADING)
                        publishPlaceList()

                        subscribeToLocation()
                    } else {
                        // Stops a pending lookup, so a late result cannot overwrite the
                        // no-permission entry.
                        locationDisposable.dispose()
                        currentLocationPlace = DetailedSuggestion(type = CURRENT_LOCATION_NO_PERMISSION)
                        publishPlaceList()
                    }
                }))
    }

    /**
     * A history change only rebuilds the list; it keeps the current-location entry already held.
     */
    private fun observeHistory() {
        disposables.add(placesHistoryInteractor
                .observeHistoryUpdates()
                .subscribe({ publishPlaceList() }))
    }

    /**
     * publishPlaceList reads currentLocationPlace. The location-services subscription, which
     * assigns it, is set up first.
     */
    init {
        observeLocationServices()
        observeHistory()
    }

    override fun <V> observeCurrentLocationPlace(mapper: BasePlaceMapper<V>): Observable<V> {
        // Each resolved place is passed through the mapper; new subscribers get the last resolved
        // place straight away.
        return currentLocationPlaceSubject.map { mapper.mapDataModelToViewModel(it) }
    }

    override fun getCurrentLocationPlace(): DetailedSuggestion {
        // The cast holds once the field is set, because every assignment in this class stores a
        // DetailedSuggestion.
        return currentLocationPlace as DetailedSuggestion
    }

    /**
     * The suggestions displayed in this list include their recent places, the "Current location"(also it's loading state)
     * and "Set from map" options
     *
     * @return the suggestions
     */
    override fun observePlaces(): Observable<List<Place>> {
        // hide() exposes only the Observable, so callers cannot push lists into the subject.
        return defaultPlacesSubject.hide()
    }

    /**
     * Refreshes the current location if location services are available.
     * The refreshed value will be published asynchronously in [observePlaces].
     */
    override fun refreshCurrentLocation() {
        // When location is unavailable nothing happens, and the list keeps its no-permission
        // entry.
        if (locationSettingsManager.isLocationAvailable()) {
            subscribeToLocation()
        }
    }

    override fun onDestroy() {
        // Stops both the long-lived subscriptions and any geocode lookup still in flight.
        disposables.dispose()
        locationDisposable.dispose()
    }
}
