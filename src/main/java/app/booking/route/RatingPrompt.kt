/*
 * Contract for post-ride rating and feedback. It covers storing the latest booking and rating,
 * tracking when the store-rating prompt was last shown, deciding whether to prompt and submitting
 * feedback answers.
 */
package app.booking.route

import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper
import io.dortatia.connect.data.ride.BookedRide
import io.reactivex.Observable
import retrofit2.Response
import java.util.Date

interface RatingPrompt {
    fun saveLatestRating(rating: Int)

    /**
     * Each pair is a question key and its selected option strings; RatingPromptStore sends them
     * against the latest booking.
     */
    fun submitFeedback(feedbackSelectionsList: List<Pair<String, List<String>>>): Observable<Response<Void>>

    fun hasRated(): Boolean

    fun getLastStorePromptDate(): Date?

    /**
     *
     * @param bookingWrapper Nullable bookingWrapper - if null, it is ignored
     */
    fun saveLatestBooking(bookingWrapper: BookedRide.BookingWrapper?)

    fun clearRatingState()

    /**
     * RatingPromptStore returns 0 when no rating is stored.
     */
    fun getLatestRating(): Int

    fun <V> observeFeedbackForm(mapper: BaseUserFeedbackMapper<V>): Observable<V>

    /**
     *
     * @param date Nullable date - if null, it is ignored
     */
    fun setLastStorePromptDate(date: Date?)

    /**
     * In RatingPromptStore this may also clear stored rating state once the window has passed.
     */
    fun shouldShowRatingPrompt(): Boolean

    fun getLatestBooking(): BookedRide.BookingWrapper?

}
