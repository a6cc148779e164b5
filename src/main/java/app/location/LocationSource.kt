/*
 * Contract for a location stream, its latest fix and lifecycle calls.
 */
package app.location

import android.location.Location
import io.reactivex.Observable

interface LocationSource {
    val locationUpdates: Observable<Location>
    val location: Location?

    fun start()
    fun pause()
    fun onDestroy()
}
