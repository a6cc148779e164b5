package io.dortatia.connect.data.feedback.sendFeedback

/**
 * One answer: an option slug, or the text typed by the passenger.
 */
data class Answer(val value: String)
