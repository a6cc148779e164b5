/*
 * Drives the main-screen map from router events and booking streams by calling MapFeatureView for
 * padding, service-region polylines, route overlays, endpoint markers, the vehicle path and camera
 * bounds. start subscribes to router streams such as section changes, touches, place and route
 * changes, result selection and sheet state, and showMapOverview adds the location-settings and
 * place subscriptions. Entering RIDING_EXPERIENCE builds a new rideDisposables and subscribes to
 * the booked-ride, zoom, vehicle-location, destination, closed-booking, back-click and
 * sheet-offset streams. These observers share mutable fields such as bookingModel, bookingStatus,
 * routeModel, vehicleLatLng, destinationLatLng and routeBounds, so the order in which streams emit
 * decides what gets drawn. onFeatureStarted clears that ride state.
 */
package app.main.map

import android.content.res.Resources
import android.graphics.Color

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.error.mapping.ErrorMapper
import app.location.LocationSettingsManager
import app.di.presenters.MainScreenFeature
import app.mainscreen.mapfeature.helper.MapMarkerFactory
import app.ride.state.BookedRideMapper
import app.ride.state.DestinationsMapper
import app.booking.route.ConnectRepository
import app.booking.route.CurrentLocationSource
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.core.resources.Clock
import app.support.dialog.DialogManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.Destination
import io.dortatia.connect.data.ride.isActive
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.toLatLng
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapBookingModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapEndpointMarkersModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapLocationModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRegionsModel
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRouteModel
import io.dortatia.connect.mainScreen.features.mapFeature.view.MapFeatureView
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus

import java.util.concurrent.TimeUnit

/**
 * Extends MainScreenFeature with the view, router and dialog manager, and implements MainMapView,
 * whose overrides near the end of the class are the entry points into this presenter.
 */
class MapFeaturePresenter(
    private val mapFeatureView: MapFeatureView,
    private val mainScreenInteractor: ConnectRepository,
    private val mainScreenRouter: MainScreenRouter,
    private val mapFeaturePlaceMapper: BasePlaceMapper<String>,
    private val mapFeaturePlaceLocationMapper: BasePlaceMapper<MapLocationModel?>,
    private val mapFeatureRouteMapper: BaseRouteResultsMapper<List<MapRouteModel>>,
    private val mapFeatureRegionsMapper: BaseRegionsMapper<MapRegionsModel>,
    private val mapFeatureBookedRideMapper: BookedRideMapper,
    private val mapDestinationsMapper: DestinationsMapper,
    private val locationSettingsManager: LocationSettingsManager,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val defaultPlacesInteractor: CurrentLocationSource,
    private val bookingInteractor: BookingInteractor,
    private val resources: Resources,
    private val routeMapItemsHelper: MapMarkerFactory,
    private val errorMapper: ErrorMapper,
    private val analyticsSender: AnalyticsSender,
    private val appConfiguration: AppConfiguration,
    private val clock: Clock,
    dialogHelper: DialogManager
) : MainScreenFeature(mapFeatureView, mainScreenRouter, dialogHelper), MainMapView {

    /**
     * Last place model from observeCurrentLocationPlace; stays null until that stream emits, and
     * refreshMap then has nothing to show.
     */
    private var defaultLocation: MapLocationModel? = null
    /**
     * Latest mapped booking, stored by updateBookingState; while null, the destination, vehicle
     * and closed-booking observers skip their status blocks and colours fall back to black.
     */
    private var bookingModel: MapBookingModel? = null
    /**
     * Framing that observeMapResetAfterDelay returns to; written by showRouteResult and
     * applyBoundsIfGoingToDropoff, and cleared by onFeatureStarted.
     */
    private var routeBounds: LatLngBounds? = null
    /**
     * Selects which route model the ride observers draw; observeBookingClosed forces
     * GOING_TO_DROPOFF and onFeatureStarted sets FINISHED.
     */
    private var bookingStatus: BookingStatus? = null
    /**
     * One end of the vehicle path passed to mapVehiclePath; set both by updateBookingState and by
     * observeDestinations.
     */
    private var destinationLatLng: LatLng? = null
    /**
     * Latest vehicle position; while it is null, updateVehiclePath does nothing and the scheduled
     * timer uses the booking's precomputed path instead.
     */
    private var vehicleLatLng: LatLng? = null
    private var routeModel: MapRouteModel? = null
    /**
     * Destination framing that observeVehicleLocation widens with each new vehicle position.
     */
    private var destinationsBounds: LatLngBounds? = null
    /**
     * While true, applyBoundsIfGoingToDropoff leaves the camera alone; set by refreshMap and by
     * setMarkerCount(1) during a ride, cleared when destinations change, the booking closes or the
     * delayed reset runs.
     */
    private var userMovedMap = false
    /**
     * BehaviorSubject so combineLatest receives the latest zoom flag at once and
     * observeBookingClosed can read value directly.
     */
    private val zoomSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Indexed by the router's bottomSheetState and time-selection index; getOrNull turns an
     * out-of-range index into nothing shown rather than an exception.
     */
    private var routeModelList: List<MapRouteModel> = listOf()
    /**
     * -1 means no count has been received; only the value 1 makes isSheetExpanded true.
     */
    private var markerCount: Int = -1
    /**
     * Starts already disposed so the first disposeIfActive call finds nothing pending.
     */
    private var requestDisposable: Disposable = Disposables.disposed()
    /**
     * A var because each RIDING_EXPERIENCE entry replaces it with a new CompositeDisposable after
     * handing the old one to disposeIfActive.
     */
    private var rideDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Keeps the tapped coordinates so the action passed to processError can run the same reverse
     * geocode again.
     */
    private inner class ErrorConsumer(private val latLng: LatLng) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            mainScreenRouter.hideKeyboard()
            val errorViewModel = errorMapper.mapThrowable(t)
            // processError comes from the base feature; the lambda re-runs reverseGeocodeAndShow
            // for the stored coordinates.
            processError(errorViewModel) {
                reverseGeocodeAndShow(latLng)
            }
        }
    }

    /**
     * Trigger the geocoding feature to reverse geocode a set of coordinates
     */
    private fun reverseGeocodeAndShow(latLng: LatLng) {
        mainScreenRouter.hideMap()
        // Drops any earlier request first, so a late result or error from a previous camera
        // position is not delivered after this one.
        disposeIfActive(requestDisposable)
        requestDisposable = mainScreenInteractor.reverseGeocode(latLng.latitude, latLng.longitude)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mainScreenRouter.hideKeyboard() },
                ErrorConsumer(latLng)
            )
        // Kept in requestDisposable for the next cancellation and also registered through
        // addDisposable.
        addDisposable(requestDisposable)
    }

    /**
     * Resets the module back to its original state when it [started][start]
     */
    private fun resetAutocomplete() {
        // Acts only in AUTOCOMPLETE with markerCount 1; any other combination leaves the map
        // untouched. It cancels a pending geocode before showing the region and hiding the
        // location, then reinitialises the router.
        if (mainScreenRouter.currentSection == MainScreenSection.AUTOCOMPLETE && isSheetExpanded()) {
            disposeIfActive(requestDisposable)
            mapFeatureView.showRegion()
            mapFeatureView.hideLocation()
            mainScreenRouter.init()
        }
    }

    /**
     * True only when the last setMarkerCount value was 1; the initial and reset value -1 reads as
     * false.
     */
    private fun isSheetExpanded() = markerCount == 1

    private fun applyAutocompletePadding() {
        // Top padding comes from resources and bottom padding is zero in this state.
        mapFeatureView.animateMapVerticalPadding(
            resources.getDimensionPixelSize(R.dimen.map_top_padding_autocomplete_state),
            0
        )
    }

    private fun applyPlannerMargin() {
        mapFeatureView.setMyLocationButtonTopMargin(
            resources.getDimensionPixelSize(R.dimen.my_location_button_top_margin_planner_state)
        )
    }

    private fun applyResultsPadding(comparisonBarHeight: Int) {
        // Bottom padding adds the comparison bar height, e.g. a 40 px dimension plus a 60 px bar
        // gives 100 px; setMapReadyListener calls this again with a newer height.
        mapFeatureView.animateMapVerticalPadding(
            resources.getDimensionPixelSize(R.dimen.map_top_padding_results_state),
            resources.getDimensionPixelSize(R.dimen.map_bottom_padding_results_state) + comparisonBarHeight
        )
    }

    private fun applyStartPadding() {
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.map_bottom_padding_start_state)
        // Bottom padding uses scrollPosition as read at call time; later scrolling does not update
        // it here.
        mapFeatureView.animateMapVerticalPadding(0, bottomPadding + mainScreenRouter.scrollPosition)
    }

    private fun applyMyLocationBottomMargin() {
        // Stacks the start-state bottom padding, the button's own margin and the scroll position,
        // so the button sits above the same bottom edge that applyStartPadding uses.
        val margin = resources.getDimensionPixelSize(R.dimen.map_bottom_padding_start_state) +
            resources.getDimensionPixelSize(R.dimen.my_location_button_bottom_margin) + mainScreenRouter.scrollPosition
        mapFeatureView.setMyLocationButtonBottomMargin(margin)
    }

    /**
     * A null markers model passes null to all four view calls. Otherwise the origin endpoint is
     * hidden, the destination endpoint shown, the pickup marker removed and the drop-off marker
     * added.
     */
    private fun showEndpointMarkers(markers: MapEndpointMarkersModel?) {
        mapFeatureView.hideEndpointMarker(markers?.originMarker)
        mapFeatureView.showEndpointMarker(markers?.destinationMarker)
        mapFeatureView.removeMarker(markers?.pickupMarker)
        mapFeatureView.addMarker(markers?.dropoffMarker)
    }

    /**
     * Show markers depending on the camera zoom status
     */
    private fun showRouteMarkers(mapResultModel: MapRouteModel?, zoomedIn: Boolean) {
        // The zoom flag picks between the route model's two marker sets; a null route model yields
        // null markers.
        showEndpointMarkers(if (zoomedIn) {
            mapResultModel?.zoomedInMarkers
        } else {
            mapResultModel?.zoomedOutMarkers
        })
    }

    /**
     * Always shows the vehicle path layer, redraws regions and schedules the delayed path before
     * looking at the status. WAITING_FOR_PICKUP within 20 minutes of pickup and GOING_TO_DROPOFF
     * draw the booking's path model and then the destination route. Every other status, and a
     * waiting booking further ahead, stops before the destination route.
     */
    private fun applyBookingModel(booking: MapBookingModel?) {
        mapFeatureView.showVehiclePath()
        drawServiceRegions()
        scheduleVehiclePath(booking)
        if (booking != null) {
            when (bookingStatus) {
                BookingStatus.WAITING_FOR_PICKUP -> {
                    // A positive value means pickup is still more than 20 minutes away; the timer
                    // from scheduleVehiclePath draws the path later.
                    if (computeMillisUntilPickup(booking) > 0) return
                    booking.mapVehiclePathModel?.let { mapFeatureView.showVehiclePathModel(it) }
                }
                BookingStatus.GOING_TO_DROPOFF -> {
                    booking.mapVehiclePathModel?.let { mapFeatureView.showVehiclePathModel(it) }
                }
                else -> {
                    return
                }
            }
            // Reached only for the two ride statuses above.
            drawDestinationRoute(booking.destinationsRouteModel)
        }
    }

    /**
     * Show the destinations route
     */
    private fun drawDestinationRoute(routeModel: MapRouteModel?) {
        routeModel?.let {
            // Clears the previous route first so the new overlays replace it rather than add to
            // it; a null model changes nothing.
            mapFeatureView.clearRoute()
            mapFeatureView.showRouteOverlays(routeModel.polylines, routeModel.markers)
        }
    }

    /**
     * Fallback for route results flagged as errors: frames the selected pickup and drop-off places
     * with their endpoint markers.
     */
    private fun fitPickupAndDropoff() {
        val pickup: LatLng? = mainScreenInteractor.getPlaceModel(mapFeaturePlaceLocationMapper)?.latLng
        val dropOff: LatLng? = mainScreenInteractor.getMappedPlace(mapFeaturePlaceLocationMapper)?.latLng
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // this needs at least one of pickup and drop-off to be non-null.
        LatLngBounds.builder()
            .also { boundsBuilder ->
                pickup?.let { pickUpNonNull ->
                    mapFeatureView.hideEndpointMarker(routeMapItemsHelper.originMarker(pickUpNonNull))
                    boundsBuilder.include(pickUpNonNull)
                }
                dropOff?.let { dropOffNonNull ->
                    mapFeatureView.showEndpointMarker(routeMapItemsHelper.destinationMarker(dropOffNonNull))
                    boundsBuilder.include(dropOffNonNull)
                }
            }
            .build()
            .let { bounds -> showBounds(bounds) }
    }

    private fun drawServiceRegions() {
        // Regions come from the backend configuration; null regions draw nothing, otherwise each
        // mapped polyline is added to the view.
        val regions = backendConfigurationInteractor.regions
        regions?.let {
            val mapModel = mapFeatureRegionsMapper.mapDataModelToViewModel(regions)
            mapModel.polylines.forEach { polyLineOptions ->
                mapFeatureView.addPolyline(polyLineOptions)
            }
        }
    }

    private fun showRouteResult(routeModel: MapRouteModel?) {
        if (routeModel != null) {
            // Stored before zooming so the back-click reset in observeMapResetAfterDelay can
            // return to this framing.
            routeBounds = routeModel.latLngBounds
            mapFeatureView.showPolylines(routeModel.polylines)
            mapFeatureView.showMarkers(routeModel.markers)
            showBounds(routeBounds)
        }
    }

    private fun showSelectedRoute() {
        // bottomSheetState is used as the list index; an index outside the list gives null and
        // nothing is drawn.
        val selectedRouteModel = routeModelList.getOrNull(mainScreenRouter.bottomSheetState)
        selectedRouteModel?.let {
            if (it.isError) {
                fitPickupAndDropoff()
            } else {
                showZoomedInRoute(it)
            }
        }
    }

    /**
     * Draws the route with its zoomed-in endpoint markers and frames its bounds, but does not
     * store them in routeBounds.
     */
    private fun showZoomedInRoute(routeModel: MapRouteModel) {
        val zoomedInMarkers = routeModel.zoomedInMarkers
        mapFeatureView.addPolylines(routeModel.polylines)
        mapFeatureView.addMarkers(routeModel.markers)
        mapFeatureView.hideEndpointMarker(zoomedInMarkers?.originMarker)
        mapFeatureView.showEndpointMarker(zoomedInMarkers?.destinationMarker)
        showBounds(routeModel.latLngBounds)
    }

    /**
     * Observe the active booked ride and show the route for its current status
     */
    private fun observeBookedRide() {
        // Only active rides pass; mapping runs before the switch to the main thread.
        // updateBookingState runs first because applyBookingModel and the status switch both
        // depend on what it stores.
        rideDisposables.add(bookingInteractor.observeBookedRide()
            .filter(ActiveRideFilter)
            .map { mapFeatureBookedRideMapper.mapDataModelToViewModel(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { booking ->
                updateBookingState(booking)
                applyBookingModel(booking)
                // Each status shows its own route model, e.g. WAITING_FOR_PICKUP shows
                // pickupRouteModel; showRouteResult also replaces routeBounds.
                when (booking.currentStatus) {
                    BookingStatus.REQUESTED -> showRouteResult(booking.requestedRideRouteModel)
                    BookingStatus.WAITING_FOR_PICKUP -> showRouteResult(booking.pickupRouteModel)
                    BookingStatus.GOING_TO_DROPOFF -> showRouteResult(booking.dropoffRouteModel)
                    else -> { /* nothing. */
                    }
                }
            }
        )
    }

    /**
     * Observe the booking together with the [zoomSubject] state, ignoring repeated zoom states
     */
    private fun observeRideStatusChanges() {
        // combineLatest emits only after both sources have emitted once, then on each change of
        // either. distinctUntilChanged turns zoom flags true, true, false into true, false.
        rideDisposables.add(
            Observable.combineLatest(
                bookingInteractor.observeBookedRide()
                    .filter(ActiveBookingFilter),
                zoomSubject.distinctUntilChanged(),
                BookingWithFlagZipper
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (bookedRide, isZoomedIn) ->
                    val routeModels = mapFeatureBookedRideMapper.mapDataModelToViewModel(bookedRide)
                    val requestedRideRouteModel = routeModels.requestedRideRouteModel
                    val pickupRouteModel = routeModels.pickupRouteModel
                    val dropoffRouteModel = routeModels.dropoffRouteModel
                    // Switches on the stored bookingStatus rather than the status of the ride just
                    // received, so it follows whatever observeBookedRide or observeBookingClosed
                    // stored last.
                    when (bookingStatus) {
                        BookingStatus.REQUESTED -> {
                            showRouteMarkers(requestedRideRouteModel, isZoomedIn)
                        }
                        BookingStatus.WAITING_FOR_PICKUP -> {
                            showRouteMarkers(pickupRouteModel, isZoomedIn)
                        }
                        BookingStatus.GOING_TO_DROPOFF -> {
                            showRouteMarkers(dropoffRouteModel, isZoomedIn)
                        }
                        else -> { /* nothing */
                        }
                    }
                }
        )
    }

    /**
     * Observe destinations changes from the booking
     */
    private fun observeDestinations() {
        rideDisposables.add(
            bookingInteractor.observeDestinations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { destinations ->
                    userMovedMap = false
                    destinationsBounds = mapDestinationsMapper.mapToBounds(destinations)
                    val destination: Destination? = destinations.firstOrNull()
                    val destinationLocation: Location? = destination?.location
                    destinationLatLng = destinationLocation?.toLatLng()
                    // Black is used until a booking model exists.
                    val routeModel = mapDestinationsMapper.mapToRouteModel(destinations, bookingModel?.brandColor ?: Color.BLACK)
                    val markerList = routeModel.markers
                    val existingMarkers = this.routeModel?.markers
                    val newMarkers = mutableListOf<MarkerOptions>()
                    // A marker counts as new when no marker of the previous route model shares its
                    // position, e.g. old positions A and B with new positions A and C give only C.
                    // With no previous model, existingMarkers is null and no marker counts as new.
                    markerList.forEach {
                        val isNewMarker = existingMarkers?.none { marker -> marker.position == it.position }
                        if (isNewMarker == true) {
                            newMarkers.add(it)
                        }
                    }
                    // Stored before the status switch, so a pending scheduleVehiclePath timer
                    // draws this route when it fires.
                    this.routeModel = routeModel
                    bookingModel?.also {
                        when (bookingStatus) {
                            BookingStatus.WAITING_FOR_PICKUP -> {
                                // return@also leaves only the also block;
                                // applyBoundsIfGoingToDropoff below still runs.
                                if (computeMillisUntilPickup(it) > 0) return@also
                                drawDestinationRoute(routeModel)
                                mapFeatureView.hideMarkers(newMarkers)
                                updateVehiclePath(false)
                            }
                            BookingStatus.GOING_TO_DROPOFF -> {
                                drawDestinationRoute(routeModel)
                                mapFeatureView.hideMarkers(newMarkers)
                                updateVehiclePath(false)
                            }
                            else -> {
                                /* nothing. */
                            }
                        }
                    }
                    // Has an effect only in GOING_TO_DROPOFF; userMovedMap was cleared above, so
                    // this reframes unless another event set it in between.
                    applyBoundsIfGoingToDropoff(routeModel.latLngBounds)
                }
        )
    }

    /**
     * Observe the default location
     */
    private fun observeDefaultPlace() {
        // Only caches the value; refreshMap is what moves the map to it.
        addDisposable(defaultPlacesInteractor.observeCurrentLocationPlace(mapFeaturePlaceLocationMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mapModel -> defaultLocation = mapModel }
        )
    }

    /**
     * Observe location settings status changes
     */
    private fun observeLocationServices() {
        // On hides the error, off hides the my-location button; neither branch shows the button
        // again.
        addDisposable(
            locationSettingsManager.observeLocationServices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isOn: Boolean ->
                    if (isOn) {
                        mapFeatureView.hideError()
                    } else {
                        mapFeatureView.hideMyLocationButton()
                    }
                }
        )
    }

    /**
     * Listens for when the overall screen state changes, to make required changes to the map
     */
    private fun observeRouterScreenState() {
        // There is no observeOn here, so handlers run on whatever thread sectionChanges emits on.
        addDisposable(mainScreenRouter.sectionChanges()
            .subscribe { section ->
                // Remove any pending request on every section change.
                disposeIfActive(requestDisposable)
                when (section) {
                    MainScreenSection.START -> {
                        mapFeatureView.showVehiclePath()
                        resetMapOverlays()
                        drawServiceRegions()
                        applyStartPadding()
                        applyMyLocationBottomMargin()
                    }
                    MainScreenSection.AUTOCOMPLETE -> {
                        mapFeatureView.showVehiclePath()
                        mapFeatureView.hideMapLoadingAnimated()
                        mapFeatureView.showRegion()
                        mapFeatureView.hideMapLoading()
                        drawServiceRegions()
                        applyAutocompletePadding()
                        applyPlannerMargin()
                    }
                    MainScreenSection.RESULTS -> {
                        resetMapOverlays()
                        applyResultsPadding(mainScreenRouter.comparisonBarHeight)
                        // The listener re-applies results padding with the height it reports,
                        // replacing the value read just above.
                        mainScreenRouter.setMapReadyListener { height -> applyResultsPadding(height) }
                    }
                    MainScreenSection.RIDING_EXPERIENCE -> {
                        // Dispose the previous ride subscriptions and start new ones
                        disposeIfActive(rideDisposables)
                        // New composite for this ride. observeBookedRide is subscribed first, and
                        // the other ride observers read the state it stores.
                        rideDisposables = CompositeDisposable()
                        mapFeatureView.hideMapLoading()
                        observeBookedRide()
                        observeRideStatusChanges()
                        observeVehicleLocation()
                        observeDestinations()
                        observeBookingClosed()
                        observeMapResetAfterDelay()
                        observeBottomSheetScroll()
                        // The composite is also registered through addDisposable, alongside the
                        // feature's other subscriptions.
                        addDisposable(rideDisposables)
                    }
                    MainScreenSection.UPCOMING_RIDES -> {
                        mapFeatureView.showVehiclePath()
                        // onFeatureStarted clears the ride fields and hands rideDisposables to
                        // disposeIfActive.
                        onFeatureStarted()
                    }
                    else -> {
                        /* do nothing. */
                    }
                }
            }
        )
    }

    /**
     * Observe the state of the bottom sheet and update the map view accordingly.
     */
    private fun observeSheetState() {
        // Events are dropped while the map is not visible. Only the values 4 and 5 trigger
        // actions; any other value, including null, does nothing.
        addDisposable(
            mainScreenRouter.passengerCountChanges()
                .filter { mainScreenRouter.isMapVisible }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state: Int? ->
                    when (state) {
                        4 -> {
                            mapFeatureView.zoomToRoute()
                            mapFeatureView.hideRideButton()
                        }
                        5 -> {
                            mapFeatureView.showMarkersPanel()
                            mapFeatureView.clearVehiclePath()
                        }
                    }
                }
        )
    }

    /**
     * Listens for changes in location and updates the map accordingly
     */
    private fun observeCurrentLocation() {
        // Each emitted place model moves the map; a null model is ignored by showLocationOnMap.
        addDisposable(mainScreenInteractor.observeSavedPlaces(mapFeaturePlaceLocationMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showLocationOnMap(it) }
        )
    }

    /**
     * Observe the booking state and show the drop-off route once it is closed
     */
    private fun observeBookingClosed() {
        // Only the exact lowercase string "closed" passes ClosedStateFilter; the thread switch
        // happens before the filter.
        rideDisposables.add(
            bookingInteractor.getPickupAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ClosedStateFilter)
                .subscribe {
                    userMovedMap = false
                    // Forces drop-off status without waiting for a booked-ride update, so the
                    // vehicle and destination observers start treating the ride as going to
                    // drop-off.
                    bookingStatus = BookingStatus.GOING_TO_DROPOFF
                    val dropoffRouteModel = bookingModel?.dropoffRouteModel
                    showRouteResult(dropoffRouteModel)
                    // Before any zoom flag has arrived, value is null and the zoomed-in marker set
                    // is used.
                    showRouteMarkers(dropoffRouteModel, zoomSubject.value ?: true)
                }
        )
    }

    /**
     * Observe route planning events and show the matching place on the map
     */
    private fun observeRouterPlan() {
        addDisposable(mainScreenRouter.reverseGeoCodingFinishedEvents()
            .subscribe {
                // An active booking shows the place model; otherwise a route error is shown along
                // with the mapped place.
                val hasActiveBooking = mainScreenInteractor.hasActiveBooking()
                if (hasActiveBooking) {
                    mapFeatureView.hideRouteLoader()
                    showLocationOnMap(mainScreenInteractor.getPlaceModel(mapFeaturePlaceLocationMapper))
                } else {
                    mapFeatureView.showRouteError()
                    showLocationOnMap(mainScreenInteractor.getMappedPlace(mapFeaturePlaceLocationMapper))
                }
            }
        )
    }

    /**
     * Observe current place changes and show the place on the view
     */
    private fun observePlaceChanges() {
        addDisposable(mainScreenInteractor.observeCurrentPlace(mapFeaturePlaceMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mapFeatureView.showRideButton()
                mapFeatureView.showMapLoading()
                // The place mapper yields a String that becomes the router's search text.
                mainScreenRouter.setSearchText(it)
            }
        )
    }

    /**
     * Move the user's location button position whenever the ride screen moves up depending on scroll position
     */
    private fun observeBottomSheetScroll() {
        // Offsets are applied only while the section is RIDING_EXPERIENCE; offsets emitted in
        // other sections are ignored.
        rideDisposables.add(
            mainScreenRouter.bottomSheetOffsets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pixels ->
                    if (mainScreenRouter.currentSection == MainScreenSection.RIDING_EXPERIENCE) {
                        mapFeatureView.animateMapVerticalPadding(0, pixels, 0)
                        mapFeatureView.setMyLocationButtonTopMarginBasedOnRideScreenScroll(pixels)
                    }
                }
        )
    }

    private fun observeMapResetAfterDelay() {
        // Each back click schedules a one-shot task 100 ms later that clears userMovedMap and
        // reframes routeBounds. The inner Single goes through addDisposable, not rideDisposables.
        rideDisposables.add(
            mainScreenRouter.optionsBackClicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    addDisposable(Single.just(Unit)
                        .delay(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { _ ->
                            userMovedMap = false
                            showBounds(routeBounds)
                        })
                }
        )
    }

    private fun observeRouteModels() {
        addDisposable(mainScreenInteractor.observeRoutes(mapFeatureRouteMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { models ->
                routeModelList = models
            }
        )
    }

    private fun observeResultsIndex() {
        addDisposable(mainScreenRouter.timeSelections()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { index ->
                mapFeatureView.showVehiclePath()
                // showSelectedRoute picks its route by bottomSheetState, while the region check
                // below uses the emitted index; the two indexes are read independently.
                showSelectedRoute()
                val routeModel = routeModelList.getOrNull(index)
                if (routeModel?.shouldShowRegion == true) {
                    drawServiceRegions()
                }
            }
        )
    }

    private fun observeTouchEvents() {
        addDisposable(mainScreenRouter.mapTouches()
            .subscribe {
                // Forwarded without a thread switch.
                mapFeatureView.onMapTouch(it)
            }
        )
    }

    private fun observeVehicleLocation() {
        rideDisposables.add(bookingInteractor.observeVehicleLocation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { vehicleLocation ->
                vehicleLatLng = LatLng(vehicleLocation.lat, vehicleLocation.lng)
                bookingModel?.also {
                    when (bookingStatus) {
                        BookingStatus.WAITING_FOR_PICKUP -> {
                            // During the wait for pickup, the path follows the vehicle only within
                            // 20 minutes of the committed pickup time.
                            if (computeMillisUntilPickup(it) <= 0) {
                                updateVehiclePath(true)
                            }
                        }
                        BookingStatus.GOING_TO_DROPOFF -> {
                            updateVehiclePath(true)
                        }
                        else -> {
                            /* nothing. */
                        }
                    }
                }
                // Runs for every vehicle update regardless of bookingModel, widening the
                // destination bounds with the new position while going to drop-off.
                applyBoundsIfGoingToDropoff(destinationsBounds)
            }
        )
    }

    /**
     * Pickup time minus now minus 20 minutes. Pickup 30 minutes from now gives 600000 ms (wait),
     * while 15 minutes from now gives -300000 ms (show now).
     */
    private fun computeMillisUntilPickup(booking: MapBookingModel) =
        booking.pickupCommittedTime - clock.timeMillis - TimeUnit.MINUTES.toMillis(20)

    /**
     * Sets every shared ride field from one booking; destinationLatLng comes from the first marker
     * of the destinations route.
     */
    private fun updateBookingState(booking: MapBookingModel) {
        val routeModel = booking.destinationsRouteModel
        bookingModel = booking
        bookingStatus = booking.currentStatus
        destinationsBounds = booking.destinationsRouteModel?.latLngBounds
        this.routeModel = routeModel
        destinationLatLng = routeModel?.markers?.firstOrNull()?.position
    }

    /**
     * Returns early for GOING_TO_DROPOFF and for waiting bookings already inside the 20-minute
     * window. Every other case starts a one-shot timer. RxJava treats a negative delay as zero, so
     * for REQUESTED with pickup 5 minutes away the timer fires immediately.
     */
    private fun scheduleVehiclePath(booking: MapBookingModel?) {
        booking?.let { bookingModel ->
            when (bookingStatus) {
                BookingStatus.WAITING_FOR_PICKUP -> {
                    if (computeMillisUntilPickup(bookingModel) <= 0) return
                }
                BookingStatus.GOING_TO_DROPOFF -> return
                else -> {
                    /* nothing. */
                }
            }
            rideDisposables.add(
                Observable.timer(computeMillisUntilPickup(bookingModel), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe {
                        // Prefers a path computed from the latest vehicle position and falls back
                        // to the booking's precomputed path when no position is known yet.
                        vehicleLatLng?.let {
                            val mapVehiclePathModel = mapDestinationsMapper.mapVehiclePath(destinationLatLng, it, bookingModel.brandColor)
                            mapFeatureView.showVehiclePathModel(mapVehiclePathModel)
                        } ?: run {
                            bookingModel.mapVehiclePathModel?.let { showVehiclePathModel ->
                                mapFeatureView.showVehiclePathModel(showVehiclePathModel)
                            }
                        }
                        // Reads the routeModel field when the timer fires, not when it was
                        // scheduled.
                        drawDestinationRoute(routeModel)
                    }
            )
        }
    }

    private fun updateVehiclePath(animate: Boolean) {
        // Does nothing until a vehicle position is known; a null destinationLatLng is passed to
        // the mapper unchanged.
        vehicleLatLng?.let {
            val color = bookingModel?.brandColor ?: Color.BLACK
            val mapVehiclePathModel = mapDestinationsMapper.mapVehiclePath(destinationLatLng, it, color)
            mapFeatureView.updateVehiclePath(mapVehiclePathModel, animate)
        }
    }

    /**
     * Lets through only rides for which isActive() returns true.
     */
    private object ActiveBookingFilter : Predicate<BookedRide> {
        override fun test(bookedRide: BookedRide): Boolean = bookedRide.isActive()
    }

    private object ClosedStateFilter : Predicate<String> {
        /**
         * Exact, case-sensitive comparison.
         */
        override fun test(state: String): Boolean = state == "closed"
    }

    /**
     * Applies the same isActive() test as ActiveBookingFilter.
     */
    private object ActiveRideFilter : Predicate<BookedRide> {
        override fun test(booking: BookedRide): Boolean = booking.isActive()
    }

    private object BookingWithFlagZipper : BiFunction<BookedRide, Boolean, Pair<BookedRide, Boolean>> {
        /**
         * Pairs the values so the subscriber can destructure them.
         */
        override fun apply(bookedRide: BookedRide, isZoomedIn: Boolean): Pair<BookedRide, Boolean> {
            return Pair(bookedRide, isZoomedIn)
        }
    }

    private fun restoreLastKnownLocation() {
        // Builds a model only when both the default location and the default zoom are configured;
        // otherwise nothing is shown.
        val locationModel = appConfiguration.defaultLocation?.let { latLng ->
            appConfiguration.defaultZoom?.toFloat()?.let { zoom ->
                MapLocationModel(latLng, zoom)
            }
        }
        showLocationOnMap(locationModel)
    }

    private fun showLocationOnMap(model: MapLocationModel?) {
        model?.let {
            mapFeatureView.showLocation(it)
        }
    }

    private fun resetMapOverlays() {
        mapFeatureView.showRegion()
        mapFeatureView.showMyLocation()
        mapFeatureView.hideMarkersPanel()
    }

    private fun showBounds(bounds: LatLngBounds?) {
        // Null bounds leave the camera where it is.
        bounds?.let { mapFeatureView.zoomToBounds(it) }
    }

    private fun applyBoundsIfGoingToDropoff(destinationsBounds: LatLngBounds?) {
        // Only GOING_TO_DROPOFF with no user camera move passes.
        if (bookingStatus != BookingStatus.GOING_TO_DROPOFF || userMovedMap) return
        var bounds = destinationsBounds
        // With destinations bounds around two stops and the vehicle outside them, including grows
        // the box to cover the vehicle. Null destinationsBounds gives null, so routeBounds is
        // cleared and the camera stays still.
        vehicleLatLng?.let { bounds = destinationsBounds?.including(it) }
        routeBounds = bounds
        showBounds(bounds)
    }

    override fun showMapOverview() {
        // Location subscriptions are set up before padding, regions and the configured default
        // location. Permission is requested only when location is unavailable.
        observeLocationServices()
        observeDefaultPlace()
        observeCurrentLocation()
        applyStartPadding()
        drawServiceRegions()
        restoreLastKnownLocation()
        applyMyLocationBottomMargin()
        if (!locationSettingsManager.isLocationAvailable()) {
            locationSettingsManager.ensureLocationPermission()
        }
    }

    override fun clearMap() {
        // Sends the analytics event before the selection is cleared.
        analyticsSender.sendMapClearedEvent()
        mainScreenInteractor.clearSelection()
    }

    override fun moveCamera(coords: LatLng?) {
        // Reverse geocodes the camera position only in AUTOCOMPLETE with markerCount 1; null
        // coordinates are ignored.
        if (coords != null &&
            mainScreenRouter.currentSection == MainScreenSection.AUTOCOMPLETE &&
            isSheetExpanded()
        ) reverseGeocodeAndShow(coords)
    }

    override fun start() {
        // The base start runs first, then the router subscriptions, then the camera reset.
        super.start()
        observeRouterScreenState()
        observeTouchEvents()
        observePlaceChanges()
        observeRouteModels()
        observeResultsIndex()
        observeRouterPlan()
        observeSheetState()
        mapFeatureView.resetCamera()
    }

    /**
     * Publishes whether the map is zoomed in beyond level 16.
     */
    override fun setBottomOffset(offset: Float) {
        // Publishes offset > 16, so 16.5 gives true and 16.0 gives false; repeated values are
        // filtered only in observeRideStatusChanges.
        zoomSubject.onNext(offset > 16)
    }

    /**
     * Used to determine if the map interaction should affect the ride state
     */
    override fun setMarkerCount(count: Int) {
        // Stored before the section check, so resetAutocomplete sees the new count.
        markerCount = count
        if (mainScreenRouter.currentSection == MainScreenSection.RIDING_EXPERIENCE) {
            // During a ride a count of 1 stops automatic framing until an event clears
            // userMovedMap.
            if (count == 1) userMovedMap = true
        } else {
            // Outside a ride, every call runs resetAutocomplete, which acts only in AUTOCOMPLETE
            // with a count of 1.
            resetAutocomplete()
        }
    }

    override fun onFeatureStarted() {
        // Resets the ride fields. defaultLocation, userMovedMap and the zoom flag keep their
        // values.
        routeModelList = listOf()
        bookingModel = null
        routeBounds = null
        bookingStatus = BookingStatus.FINISHED
        destinationLatLng = null
        vehicleLatLng = null
        routeModel = null
        destinationsBounds = null
        markerCount = -1
        disposeIfActive(rideDisposables)
    }

    override fun refreshMap() {
        // With location available, the map recentres on the cached place and automatic ride
        // framing stops.
        if (locationSettingsManager.isLocationAvailable()) {
            showLocationOnMap(defaultLocation)
            userMovedMap = true
        } else {
            locationSettingsManager.ensureLocationPermission()
        }
        // The route state is reset on every call while in AUTOCOMPLETE, whatever the location
        // result.
        if (mainScreenRouter.currentSection == MainScreenSection.AUTOCOMPLETE) {
            mainScreenInteractor.resetRouteState()
        }
    }
}
