/*
 * Holds the log tag, which is the presenter class's simple name, for feedback logging.
 */
package app.feedback.presenter

internal object FeedbackLog {
    val TAG = UserFeedbackPresenter::class.java.simpleName
}
