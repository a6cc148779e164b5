/*
 * Declares the route-booking data contract: place autocomplete and lookup, route search and
 * results, and the repository's search and selection state, plus saved places, regions, tickets
 * and ride status. Most queries come in two forms. One returns an RxJava Observable. The other is
 * generic over V and takes a caller-supplied mapper, so each caller receives its own view type
 * instead of the raw data classes.
 */
package app.booking.route

import android.location.Location
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.reactivex.Observable
import java.util.HashMap

interface ConnectRepository {
    // region route search requests

    fun observeSuggestions(query: String): Observable<SuggestionListWrapper>

    /**
     * Generic over V: the mapper decides the shape of the emitted place lists, so the same data
     * can feed different screens.
     */
    fun <V> observePlaceLists(mapper: BasePlaceListMapper<V>): Observable<V>

    /**
     * Returns the mapped value synchronously, unlike the observe variants, which deliver values as
     * a stream.
     */
    fun <V> getPlaceModel(mapper: BasePlaceMapper<V>): V

    fun <V> getMappedPlace(mapper: BasePlaceMapper<V>): V

    fun <V> observeCurrentPlace(mapper: BasePlaceMapper<V>): Observable<V>

    fun observeDetailedSuggestion(suggestionId: Int): Observable<DetailedSuggestionWrapper>

    /**
     * Takes the TripEndpoint enum, so the end being edited is either ORIGIN or DESTINATION.
     */
    fun setEditingEndpoint(endpoint: TripEndpoint)

    fun reverseGeocode(lat: Double, lng: Double): Observable<ReverseGeoCodeResponse>

    /**
     * Spelled with its full package because android.location.Location is imported under the same
     * simple name in this file.
     */
    fun setRouteEndpoints(from: io.dortatia.connect.data.Location,
                          to: io.dortatia.connect.data.Location,
                          tariffs: List<Tariff>)

    // endregion

    // region Route details requests

    fun observeRouteResults(from: String?, by: String): Observable<RouteResults>

    fun observeRegion(regionId: Int): Observable<Region>

    // endregion

    // region Repository state

    fun isRouteSearchActive(): Boolean

    fun isSearching(): Boolean

    fun resetRouteState()

    fun resetSearch()

    fun clearRoutes()

    /**
     * Nullable result: callers must handle an id with no matching route.
     */
    fun getRoute(id: Int): Route?

    fun getRideId(id: Int): Long?

    fun setSelectedIndex(tripId: Int)

    /**
     * Read-only property; the interface gives callers no setter for it.
     */
    val primaryTariffPassengerCount: Int

    fun observeSelectedIndex(): Observable<Int>

    fun <V> observeRoutes(mapper: BaseRouteResultsMapper<V>): Observable<V>

    fun clearCache()

    /**
     * Mutable and nullable, so callers may clear the mode by assigning null.
     */
    var transportMode: TransportMode?

    // endregion

    // region User preferences

    fun <V> observeSavedPlaces(mapper: BasePlaceMapper<V>): Observable<V>

    fun <V> observeFavouritePlaces(mapper: BasePlaceMapper<V>): Observable<V>

    fun observeRecentPlaces(): Observable<List<Place>>

    /**
     * Unlike the other endpoint parameters, this one takes the Android platform Location rather
     * than the data-layer one.
     */
    fun <V> observeRegions(mapper: BaseRegionsMapper<V>, location: Location): Observable<V>

    fun <V> observeTickets(mapper: BaseTicketMapper<V>): Observable<V>

    /**
     * Nullable and writable; no tariff being chosen is a valid state.
     */
    var primaryTariffId: String?

    var selectedTickets: HashMap<String, Int>

    fun hasActiveBooking(): Boolean

    fun observeRideStatus(activeBookingId: Int): Observable<Unit>

    fun clearSelection()

    // endregion

}
