/*
 * Contract for recent-place history: add an entry, read it back, and watch for changes.
 */
package app.booking.route

import io.dortatia.connect.data.autocomplete.Place
import io.reactivex.Observable

interface PlacesHistoryInteractor {
    fun addToHistory(mapPlace: Place)

    fun getHistory(): List<Place>

    fun observeHistoryUpdates(): Observable<Unit>
}
