/*
 * Persists the latest booking, rating and last store-prompt date in preferences and decides when
 * to show the rating prompt. The prompt shows only when user feedback is enabled in configuration,
 * a booking is stored and the current time is inside the rating window after that booking's
 * drop-off. Checking the prompt after the window ends clears the stored booking and rating, so
 * later checks return false even without a configuration change. Feedback submission turns the
 * caller's question/answer pairs into request objects and sends them against the stored booking's
 * id. The feedback form is fetched on the io scheduler and mapped to the caller's type.
 */
package app.booking.route

import app.config.AppConfiguration
import app.core.prefs.PreferenceStore
import app.core.resources.Clock
import app.network.passenger.PassengerApi
import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper
import io.dortatia.connect.data.feedback.sendFeedback.Answer
import io.dortatia.connect.data.feedback.sendFeedback.Feedback
import io.dortatia.connect.data.feedback.sendFeedback.SendFeedbackRequest
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.getDropoffStop
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.Calendar
import java.util.Date

class RatingPromptStore(private val passengerApi: PassengerApi,
                        private val appConfiguration: AppConfiguration,
                        private val clock: Clock,
                        private val persister: PreferenceStore
) : RatingPrompt {


    /**
     * The window is computed before the configuration flag is read, so the expired-state cleanup
     * runs even when feedback is disabled.
     */
    override fun shouldShowRatingPrompt(): Boolean {
        val shouldShowRatingHintWithinWindow = isWithinRatingWindow()
        if (!shouldShowRatingHintWithinWindow) clearRatingState()
        // Rating window always counts, we just clear the state.
        return appConfiguration.isUserFeedbackEnabled && getLatestBooking() != null && shouldShowRatingHintWithinWindow
    }

    /**
     * The window ends userFeedbackDisplayTimespan days after the drop-off stop's latestTime. For
     * example, a latestTime of 10:00 on day 1 with a value of 3 gives a cutoff of 10:00 on day 4,
     * and now must be at or before it. A missing booking, stop or time gives false.
     */
    private fun isWithinRatingWindow(): Boolean {
        return getLatestBooking()?.getDropoffStop()?.latestTime?.let { dropOffLatestTime ->
            clock.calendar.apply { time = dropOffLatestTime }
                    .apply { add(Calendar.DAY_OF_YEAR, appConfiguration.userFeedbackDisplayTimespan) }
                    .let { ratingCutoffCalendar ->
                        clock.timeMillis <= ratingCutoffCalendar.timeInMillis
                    }
        } ?: false
    }


    /**
     * 0 is the "no rating" value for hasRated, so saving 0 makes hasRated false.
     */
    override fun saveLatestRating(rating: Int) {
        persister.save("latest_rating", rating)
    }

    override fun submitFeedback(userFeedbackList: List<Pair<String, List<String>>>): Observable<Response<Void>> {

        // Turns each pair into a Feedback with one Answer per option, keeping the order: ("q1",
        // ["a","b"]) becomes Feedback("q1", [Answer("a"), Answer("b")]).
        val feedback = userFeedbackList
                .fold(mutableListOf<Feedback>(), { selectionList, selection ->

                    val answerList = selection.second
                            .fold(mutableListOf<Answer>(), { answersList, option ->
                                answersList.add(Answer(option))
                                answersList
                            })

                    selectionList.add(Feedback(selection.first, answerList))
                    selectionList
                })

        // Without a stored booking, no request is made and the Observable fails at once with a
        // RuntimeException.
        return getLatestBooking()?.let { bookingWrapper ->

            val type = "booking"

            // The type sent is always "booking", and the id comes from the stored wrapper's
            // booking.
            passengerApi.sendFeedback(SendFeedbackRequest(bookingWrapper.booking.id, type, feedback))

        } ?: Observable.error(RuntimeException("The latestBooking should not be null"))

    }

    /**
     * Relies on getLatestRating's default of 0 when nothing is stored.
     */
    override fun hasRated(): Boolean {
        return getLatestRating() != 0
    }

    override fun getLatestRating(): Int =
            persister.read("latest_rating", Int::class.java) ?: 0

    override fun getLastStorePromptDate(): Date? =
            persister.read("last_store_rating_prompt_date", Date::class.java)

    /**
     * A null wrapper leaves the previously stored booking in place.
     */
    override fun saveLatestBooking(bookingWrapper: BookedRide.BookingWrapper?) {
        bookingWrapper?.let {
            persister.save("latest_booking", bookingWrapper)
        }
    }

    /**
     * The last store-prompt date is kept; only the booking and rating are removed.
     */
    override fun clearRatingState() {
        persister.remove("latest_booking")
        persister.remove("latest_rating")
    }

    override fun getLatestBooking(): BookedRide.BookingWrapper? =
            persister.read("latest_booking", BookedRide.BookingWrapper::class.java)

    override fun <V> observeFeedbackForm(mapper: BaseUserFeedbackMapper<V>): Observable<V> {
        // The request is subscribed on the io scheduler, and mapping runs on the emitting thread.
        return passengerApi.getFeedbackForm()
                .subscribeOn(Schedulers.io())
                .map { mapper.mapDataModelToViewModel(it) }
    }

    override fun setLastStorePromptDate(date: Date?) {
        // A null date leaves the previously saved date in place.
        date?.let {
            persister.save("last_store_rating_prompt_date", date)
        }
    }
}
