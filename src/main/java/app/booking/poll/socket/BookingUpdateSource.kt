/*
 * A contract for streaming BookingUpdate objects from a URL and for closing that stream.
 */
package app.booking.poll.socket

import io.dortatia.connect.data.ride.BookingUpdate
import io.reactivex.Observable

interface BookingUpdateSource {
    fun observeUpdates(url: String): Observable<BookingUpdate>
    fun close()
}
