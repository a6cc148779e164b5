/*
 * Ties a list of Feedback entries to one referenced entity and its id.
 */
package io.dortatia.connect.data.feedback.sendFeedback

data class SendFeedbackRequest(
    val referenceId: String,
    val referencedEntity: String,
    val feedback: List<Feedback>
) {
    companion object {
        /**
         * A value referencedEntity can take to name a booking.
         */
        const val BOOKING_ENTITY = "booking"
    }
}
