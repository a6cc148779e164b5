package app.booking.poll

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Periodically fires booking poll requests.
 *
 * This implementation fires them every minute.
 */
class BookingPollTimer {
    /**
     * Each call returns a cold stream, so every subscriber gets its own timer starting from 0.
     */
    fun ticks(): Observable<Long> {
        return Observable.interval(1, TimeUnit.MINUTES)
    }
}
