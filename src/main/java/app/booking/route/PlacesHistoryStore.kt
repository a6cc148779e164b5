/*
 * Keeps up to 20 recent places in preferences under a single key, newest first. Adding a place
 * removes any older entry with the same id, puts the place at the front and saves the list. A Unit
 * is then emitted, so observers re-read the history through getHistory.
 */
package app.booking.route

import app.core.prefs.PreferenceStore
import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.PlaceType
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class PlacesHistoryStore(private val persister: PreferenceStore
) : PlacesHistoryInteractor {

    /**
     * Has no initial value: a subscriber hears nothing until the next addToHistory call.
     */
    private val placesHistoryUpdatesSubject = BehaviorSubject.create<Unit>()

    override fun addToHistory(place: Place) {
        // Only NORMAL or HISTORY places are stored; current-location and set-from-map entries are
        // ignored silently.
        if (place.type == PlaceType.NORMAL || place.type == PlaceType.HISTORY) {

            // Mutates the caller's object, which is marked as a history entry.
            place.type = PlaceType.HISTORY

            val hist = getHistory().toMutableList()

            // Matching by id moves a revisited place to the front instead of listing it twice.
            val toBeRemovedFromHist = hist.filter { (it.id == place.id) }

            hist.removeAll(toBeRemovedFromHist)

            hist.add(0, place)

            // At most one entry is over the limit after a single add: 20 stored plus a new id
            // gives 21, and the oldest is dropped.
            if (hist.size > 20) {
                hist.removeAt(hist.lastIndex)
            }

            persister.save("place_history_key", hist)

            placesHistoryUpdatesSubject.onNext(Unit)
        }
    }


    override fun getHistory(): List<Place> {
        // Entries are read back as DetailedSuggestion; a missing key gives an empty list.
        return persister.readList("place_history_key", DetailedSuggestion::class.java) ?: emptyList()

    }


    override fun observeHistoryUpdates(): Observable<Unit> {
        return placesHistoryUpdatesSubject.hide()
    }

}
