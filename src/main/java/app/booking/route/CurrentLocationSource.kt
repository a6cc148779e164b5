/*
 * Contract for the current-location entry and the default place list, implemented by
 * PlaceSuggestionsSourceImpl; onDestroy releases its subscriptions.
 */
package app.booking.route

import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.reactivex.Observable

interface CurrentLocationSource {
    fun <V> observeCurrentLocationPlace(mapper: BasePlaceMapper<V>): Observable<V>

    /**
     * Returns the entry synchronously, whereas observeCurrentLocationPlace delivers it as a
     * stream.
     */
    fun getCurrentLocationPlace(): DetailedSuggestion

    fun observePlaces(): Observable<List<Place>>

    fun refreshCurrentLocation()

    fun onDestroy()

}
