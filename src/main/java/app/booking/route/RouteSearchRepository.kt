/*
 * Keeps the state of one trip search in memory and publishes it to observers through RxJava
 * subjects: the origin and destination, the last shown place list, the last route list and the
 * chosen tickets. Place lists from recent places or autocomplete are stored, so later index-based
 * calls pick from the list the user saw. Choosing a place fills whichever endpoint
 * setEditingEndpoint last named. Once both endpoints are set, observeRouteResults sends the
 * tickets and accessibility options with the route request and stores the routes. getRoute,
 * observeRegion, observeRideStatus and getRideId then look routes up by index in that list.
 */
package app.booking.route

import android.location.Location
import app.analytics.AnalyticsSender
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.config.remote.ConfigurationRepository
import app.core.prefs.PreferenceStore
import app.di.settings2.UserAccountPersister
import app.location.LocationSource
import app.network.api.ConnectApi
import app.network.passenger.PassengerApi
import app.payment.braintree.BraintreePaymentManager
import app.payments.data.PaymentsInteractor
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.payments.BraintreePreparatoryData
import io.dortatia.connect.data.payments.PreparatoryDataRequest
import io.dortatia.connect.data.payments.isBraintreeProcessor
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteProperties
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.TariffsWrapper
import io.dortatia.connect.data.routes.isRideshare
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.UUID

class RouteSearchRepository(
    private val passengerApi: PassengerApi,
    private val connectApi: ConnectApi,
    private val defaultPlacesInteractor: CurrentLocationSource,
    private val placesHistoryInteractor: PlacesHistoryInteractor,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val bookingInteractor: BookingInteractor,
    private val currentLocationInteractor: LocationSource,
    private val paymentsInteractor: PaymentsInteractor,
    private val braintreeWrapper: BraintreePaymentManager,
    private val userAccountPersisterHelper: UserAccountPersister,
    private val analyticsSender: AnalyticsSender,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
    private val persister: PreferenceStore
) : ConnectRepository {
    /**
     * Both endpoints must be non-null before observeRouteResults will request routes; otherwise it
     * returns an error.
     */
    private var origin: DetailedSuggestion? = null
    private var destination: DetailedSuggestion? = null
    /**
     * Set only by resetRouteState or reverseGeocode, so clearSelection throws
     * UninitializedPropertyAccessException if neither has run yet.
     */
    private lateinit var reverseGeoCodedPlace: DetailedSuggestion

    /**
     * Decides which endpoint selectSuggestion overwrites. It starts as ORIGIN, so the first pick
     * fills the origin unless setEditingEndpoint was called first.
     */
    private var direction: TripEndpoint = TripEndpoint.ORIGIN

    override fun setEditingEndpoint(endpoint: TripEndpoint) {
        direction = endpoint
    }

    /**
     * Maps tariff id to passenger count. It is sent with route requests, read by selectTariffs and
     * primaryTariffPassengerCount, and emptied by clearCache or by the DRT074 retry.
     */
    override var selectedTickets: HashMap<String, Int> = hashMapOf()

    /**
     * PublishSubject subscribers get only lists emitted after they subscribe.
     */
    private val placeListSubject: Subject<List<Place>> = PublishSubject.create()
    /**
     * BehaviorSubject, so a new subscriber at once gets the last chosen place.
     */
    private val placeSubject: Subject<Place> = BehaviorSubject.create()
    private val originSetAsCurrentLocationSubject: Subject<Place> = BehaviorSubject.create()
    private val reverseGeoCodedPlaceSubject: Subject<Place> = BehaviorSubject.create()
    /**
     * PublishSubject, so results emitted before a view subscribes are not replayed to it.
     */
    private val routeResultsSubject: Subject<RouteResults> = PublishSubject.create()
    private val ticketsSubject: Subject<TariffsWrapper> = PublishSubject.create()
    private val maximumPassengersSubject: Subject<Int> = PublishSubject.create()

    /**
     * Shared by the suggestion and detail calls, so they use the same token until clearRoutes
     * renews it. It is first set in init.
     */
    private lateinit var autocompleteSessionToken: String

    /**
     * Filled by whichever of observeRecentPlaces or observeSuggestions emitted last, and indexed
     * by observeDetailedSuggestion and setSelectedIndex.
     */
    private var placeList: List<Place> = emptyList()

    private var routes: List<Route> = emptyList()

    /**
     * Tariffs already on the route win when the list is non-empty. Otherwise the stored tickets
     * are matched to the region's tariffs. For example, tickets {a=2, x=1} with region tariffs a
     * and b yield [a with count 2]; x is skipped because the region has no such id.
     */
    private fun selectTariffs(
        properties: RouteProperties,
        region: Region
    ): List<Tariff> {
        return properties.selectedTariffs?.takeIf { it.isNotEmpty() }
            ?: mutableListOf<Tariff>().apply {
                val selectedTicketIds = selectedTickets
                if (selectedTicketIds.isNotEmpty()) {
                    selectedTicketIds.forEach { (id, passengerCount) ->
                        val tariff = region.tariffs.find { it.id == id }
                        tariff?.passengerCount = passengerCount
                        tariff?.let { add(it) }
                    }
                } else {
                    // Reached only when selectedTickets is empty, so primaryTariffPassengerCount
                    // gives 1 here. The region's first tariff is used, and an empty tariff list
                    // throws NoSuchElementException.
                    val primary = region.tariffs.first()
                    primary.passengerCount = primaryTariffPassengerCount
                    add(primary)
                }
            }
    }

    private fun selectSuggestion(suggestion: DetailedSuggestion) {
        // Any endpoint value other than ORIGIN or DESTINATION updates neither field, but the place
        // is still added to history and emitted.
        when (direction) {
            TripEndpoint.ORIGIN -> origin = suggestion
            TripEndpoint.DESTINATION -> destination = suggestion
            else -> Unit
        }
        placesHistoryInteractor.addToHistory(suggestion)
        placeSubject.onNext(suggestion)
    }

    // When the first rideshare route reports error DRT074, the stored tariff selection is dropped and routes are requested again
    private fun resolveRouteResults(routeResults: RouteResults, from: String?, by: String): Observable<RouteResults> =
        routeResults.routes.firstOrNull { route -> route.isRideshare() }
            ?.errors
            ?.firstOrNull { error -> error.code == "DRT074" }
            ?.let {
                primaryTariffId = null
                selectedTickets = HashMap()
                // The nested request publishes its own results itself. The caller's identity check
                // then keeps the first response from also being stored and emitted.
                observeRouteResults(from, by)
            } ?: Observable.just(routeResults)

    override fun <V> observeFavouritePlaces(mapper: BasePlaceMapper<V>): Observable<V> =
        placeSubject.map { mapper.mapDataModelToViewModel(it) }

    override fun <V> observeTickets(mapper: BaseTicketMapper<V>): Observable<V> =
        ticketsSubject.map { mapper.mapDataModelToViewModel(it) }

    override fun hasActiveBooking() = direction == TripEndpoint.ORIGIN

    override fun isRouteSearchActive() = origin !== null

    override fun isSearching() = isRouteSearchActive() && destination !== null

    /**
     * Runs on the io scheduler. Each list of recent places replaces placeList before it is
     * forwarded to placeListSubject.
     */
    override fun observeRecentPlaces(): Observable<List<Place>> = defaultPlacesInteractor
        .observePlaces().subscribeOn(Schedulers.io()).doAfterNext {
            placeList = it
            placeListSubject.onNext(placeList)
        }

    override fun observeSuggestions(query: String): Observable<SuggestionListWrapper> {
        val coordinates = currentLocationInteractor.location
        // When a current location exists, suggestions are asked for near it; otherwise the query
        // is sent without coordinates.
        val observable = coordinates?.run {
            connectApi.getSuggestionsNear(query, this, autocompleteSessionToken)
        } ?: connectApi.getSuggestions(query, autocompleteSessionToken)
        return observable
            .subscribeOn(Schedulers.io())
            .doAfterNext {
                placeList = it.suggestions
                placeListSubject.onNext(placeList)
            }
    }

    /**
     * The index refers to placeList as last emitted. When the details arrive, the place becomes
     * the current endpoint through selectSuggestion.
     */
    override fun observeDetailedSuggestion(index: Int): Observable<DetailedSuggestionWrapper> {
        placeList.getOrNull(index)?.apply {
            return connectApi.getSuggestionDetails(
                this.provider,
                this.id,
                autocompleteSessionToken
            ).subscribeOn(Schedulers.io())
                .doAfterNext { selectSuggestion(it.place) }
        }
        // Out-of-range indexes, including any index while the list is empty, produce an error
        // Observable instead of throwing.
        return Observable.error(RuntimeException("The index does not exist in the place list"))
    }

    override fun observeRouteResults(
        from: String?,
        by: String
    ): Observable<RouteResults> {
        val start = origin
        val finish = destination
        val bookableAccessibilityOptions = backendConfigurationInteractor.getSavedBookableAccessibilityOptions()
        // Changes selectedTickets before the endpoint check, so the primary tariff is counted with
        // one passenger even if the request is then refused.
        primaryTariffId?.let {
            if (!selectedTickets.containsKey(it)) {
                selectedTickets[it] = 1
            }
        }
        // For example, tickets {t1=2} become the query key "options[rideshare[tariffs[t1]]]" with
        // value 2.
        val tariffs = selectedTickets
            .mapKeys { "options[rideshare[tariffs[${it.key}]]]" }
        // Each saved accessibility option is sent with value 1. A null option list sends no such
        // parameters.
        val accessibilityOptions = bookableAccessibilityOptions
            ?.map { "options[rideshare[bookable_accessibility_options[${it.id}]]]" to 1 }
            ?.toMap() ?: emptyMap()

        if (start !== null && finish !== null) {
            analyticsSender.sendRouteSearch(
                start.location.lat,
                start.location.lng,
                finish.location.lat,
                finish.location.lng
            )

            // The extra analytics event is sent only when a saved option is named exactly
            // "wheelchair".
            if (bookableAccessibilityOptions?.any { accessibilityOption ->
                    accessibilityOption.name == "wheelchair"
                } == true) {
                analyticsSender.sendWheelchairRouteSearch()
            }

            return connectApi.getRoutes(
                start.location.lat,
                start.location.lng,
                finish.location.lat,
                finish.location.lng,
                start.location.address,
                finish.location.address,
                start.location.name,
                finish.location.name,
                from,
                by,
                tariffs,
                accessibilityOptions
            ).subscribeOn(Schedulers.io())
                .flatMap { response ->
                    resolveRouteResults(response, from, by)
                        .doAfterNext {
                            // Route indices used by getRoute, observeRideStatus and observeRegion refer to
                            // this list. A repeated request pushes its own results.
                            if (it === response) {
                                routes = it.routes
                                routeResultsSubject.onNext(it)
                            }
                        }
                }
                .doOnError {
                    // A failed request clears the stored routes and emits an empty RouteResults,
                    // so index lookups return null and observers see an empty result.
                    routes = emptyList()
                    routeResultsSubject.onNext(RouteResults())
                }
        }

        // The missing-endpoint error is recorded through the Firebase wrapper before it is
        // returned.
        return RuntimeException("Origin or Destination was null when requesting routes").let { noLocationException ->
            firebaseAnalyticsWrapper.recordException(noLocationException)
            Observable.error<RouteResults>(noLocationException)
        }
    }

    override fun <V> observeRoutes(mapper: BaseRouteResultsMapper<V>): Observable<V> =
        routeResultsSubject
            .map { mapper.mapDataModelToViewModel(it) }

    override fun getRoute(index: Int) = routes.getOrNull(index)

    /**
     * Books the route at the index. For a Braintree payment method the steps run in order: fetch
     * provider tokens, initialize with the client token if one is present, collect device data,
     * send it as preparatory data for the method and user, then book. Other methods book at once.
     */
    override fun observeRideStatus(routeIndex: Int): Observable<Unit> =
        routes.getOrNull(routeIndex)
            ?.properties
            ?.bookingObject
            ?.let { bookingObject ->
                val paymentMethod = paymentsInteractor.getActivePaymentMethod()
                if (paymentMethod != null && paymentMethod.isBraintreeProcessor()) {
                    paymentsInteractor.fetchPaymentProviderTokens("braintree")
                        .doOnNext { it.tokens.clientToken?.let { token -> braintreeWrapper.initialize(token) } }
                        .flatMap { braintreeWrapper.collectDeviceData() }
                        .flatMap { braintreeNonceResponse ->
                            passengerApi.sendPreparatoryData(
                                PreparatoryDataRequest(
                                    BraintreePreparatoryData(
                                        braintreeNonceResponse
                                    )
                                ),
                                paymentMethod.id,
                                userAccountPersisterHelper.getUserId()
                            ).subscribeOn(Schedulers.io())
                        }
                        .flatMap { bookingInteractor.book(bookingObject) }
                } else {
                    bookingInteractor.book(bookingObject)
                }
            } ?: Observable.error(
            RuntimeException(
                "Route properties or " +
                    "bookingObject was null or index was invalid"
            )
        )

    override fun clearSelection() = selectSuggestion(
        reverseGeoCodedPlace
    )

    override fun resetSearch() {
        defaultPlacesInteractor.getCurrentLocationPlace()
            .takeIf {
                it.type == PlaceType.CURRENT_LOCATION
            }?.run {
                origin = this
                originSetAsCurrentLocationSubject.onNext(this)
            }
    }

    override fun <V> getMappedPlace(mapper: BasePlaceMapper<V>): V =
        destination.let { mapper.mapDataModelToViewModel(it) }

    override fun <V> getPlaceModel(mapper: BasePlaceMapper<V>): V =
        origin.let { mapper.mapDataModelToViewModel(it) }

    override fun <V> observeSavedPlaces(mapper: BasePlaceMapper<V>): Observable<V> =
        originSetAsCurrentLocationSubject.map { mapper.mapDataModelToViewModel(it) }

    override fun <V> observePlaceLists(mapper: BasePlaceListMapper<V>): Observable<V> =
        placeListSubject
            .map { mapper.mapDataModelToViewModel(it) }

    override fun resetRouteState() {
        defaultPlacesInteractor.getCurrentLocationPlace()
            .run {
                reverseGeoCodedPlace = this
                reverseGeoCodedPlaceSubject.onNext(this)
            }
    }

    override fun <V> observeCurrentPlace(mapper: BasePlaceMapper<V>): Observable<V> =
        reverseGeoCodedPlaceSubject
            .map { mapper.mapDataModelToViewModel(it) }

    override fun <V> observeRegions(
        mapper: BaseRegionsMapper<V>,
        location: Location
    ):
        Observable<V> = backendConfigurationInteractor
        .fetchRegions(location).map { mapper.mapDataModelToViewModel(it.regions) }

    /**
     * Fetches the region of the route at the index. Each region emitted publishes the full and
     * selected tariffs, then its per-booking passenger limit. A bad index or missing regionId
     * gives an error Observable.
     */
    override fun observeRegion(routeIndex: Int): Observable<Region> =
        routes.getOrNull(routeIndex)
            ?.properties
            ?.takeIf { routeProperties -> routeProperties.regionId != null }
            ?.let { routeProperties ->
                passengerApi.getRegion(routeProperties.regionId!!)
                    .subscribeOn(Schedulers.io())
                    .doAfterNext { region ->
                        selectTariffs(
                            routeProperties,
                            region
                        ).let { ticketsSubject.onNext(
                            TariffsWrapper(
                                tariffs = region.tariffs,
                                selectedTariffs = it,
                                tariffCategories = region.tariffCategories
                            )
                        ) }
                        maximumPassengersSubject.onNext(region.operatingParameters.maximumPassengersPerBooking)
                    }
            } ?: Observable.error(
            RuntimeException(
                "Route properties or " +
                    "regionId was null or index was invalid"
            )
        )

    /**
     * Each response replaces reverseGeoCodedPlace with its first place and emits it. A response
     * with no places throws IndexOutOfBoundsException.
     */
    override fun reverseGeocode(lat: Double, lng: Double):
        Observable<ReverseGeoCodeResponse> = connectApi.reverseGeocode(lat, lng)
        .subscribeOn(Schedulers.io())
        .doAfterNext {
            reverseGeoCodedPlace = it.places[0]
            reverseGeoCodedPlaceSubject.onNext(reverseGeoCodedPlace)
        }

    /**
     * The entry must be a DetailedSuggestion; any other Place type fails the cast. An out-of-range
     * index does nothing.
     */
    override fun setSelectedIndex(index: Int) {
        placeList.getOrNull(index)?.apply {
            selectSuggestion(this as DetailedSuggestion)
        }
    }

    /**
     * Stored under a preference key so it outlives this object. Setting null removes the key
     * instead of saving null.
     */
    override var primaryTariffId: String?
        get() =
            persister.read("selected_primary_tariff_id",
                String::class.java
            )
        set(value) {
            if (value !== null) {
                persister.save("selected_primary_tariff_id", value)
            } else persister.remove("selected_primary_tariff_id")
        }

    override var transportMode: TransportMode?
        get() = persister
            .read(
            "selected_mode", TransportMode::class.java
        )
        set(mode) {
            // Assigning null leaves the stored mode unchanged.
            if (mode != null) persister.save("selected_mode", mode)
        }

    /**
     * Returns null when the index is out of range or any link in the chain is null.
     */
    override fun getRideId(index: Int) = getRoute(index)?.properties?.processingTime?.time

    /**
     * Resets only in-memory state. Persisted preferences and the session token stay, and
     * BehaviorSubjects keep replaying their last values.
     */
    override fun clearCache() {
        origin = null
        destination = null
        placeList = emptyList()
        routes = emptyList()
        selectedTickets.clear()
    }

    override fun clearRoutes() = renewAutocompleteSessionToken()

    private fun renewAutocompleteSessionToken() {
        autocompleteSessionToken = UUID.randomUUID().toString()
    }

    /**
     * For example, tickets {a=2, b=1} give 3; no tickets give 1.
     */
    override val primaryTariffPassengerCount: Int
        get() = if (selectedTickets.isEmpty()) 1 else selectedTickets.values.sum()

    override fun setRouteEndpoints(
        from: io.dortatia.connect.data.Location,
        to: io.dortatia.connect.data.Location,
        tariffs: List<Tariff>
    ) {
        origin = DetailedSuggestion(location = from)
        destination = DetailedSuggestion(location = to)
        // Replaces the ticket map. If a tariff id appears twice, the later passenger count wins.
        selectedTickets = tariffs
            .map { it.id to it.passengerCount }
            .toMap(HashMap())
    }

    override fun observeSelectedIndex(): Observable<Int> = maximumPassengersSubject.hide()

    /**
     * The token must exist before the first suggestion call, since reading an unset lateinit
     * property throws.
     */
    init {
        renewAutocompleteSessionToken()
    }
}
