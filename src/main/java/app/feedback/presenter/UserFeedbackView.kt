/*
 * Declares what a feedback screen can be told to do: start, destroy, close, show title, loading,
 * step, question, errors and submit state.
 */
package app.feedback.presenter

import app.di.presenters.Startable

interface UserFeedbackView : Startable {
    fun onDestroy()
    fun showTitle(title: String)
    fun hideLoading()
    fun showLoading()
    fun close()
    fun showStep(step: Int)
    fun showQuestionAt(index: Int)
    fun showError(errorId: Int)
    fun setSubmitEnabled(enabled: Boolean)
}
