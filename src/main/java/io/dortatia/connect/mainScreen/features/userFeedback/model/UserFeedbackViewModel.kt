/*
 * Feedback items share only a read-only slug string.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.model

interface UserFeedbackViewModel {
    val slug: String
}
