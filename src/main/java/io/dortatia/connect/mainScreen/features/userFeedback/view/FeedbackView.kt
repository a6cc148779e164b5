/*
 * Declares what a feedback presenter can drive on screen: a rating card with star selection, locks
 * and reset, reason pills, an improvements card with free text, a thank-you card, call info,
 * progress and submit-button state, keyboard hiding, dismissal and activity launches. It extends
 * MainScreenComponentHost. The one query is hasImprovementsText; textChangedObservable hands out
 * edited strings for the caller to subscribe to.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view

import android.content.Intent

import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface FeedbackView : MainScreenComponentHost {

    val textChangedObservable: io.reactivex.Observable<String>

    fun startActivity(intent: Intent)

    fun showRatingInfo(model: RatingViewModel)

    fun showReasonPills(reasonPills: List<ReasonPillModel>)

    /**
     * Enabled state and clickability are set by separate calls, so an implementation keeps the two
     * flags apart.
     */
    fun setSubmitButtonState(isEnabled: Boolean)

    fun setSubmitButtonClickable(isClickable: Boolean)

    fun showImprovements(model: ImprovementsViewModel)

    fun dismissUserFeedback()

    fun openActivity(intent: Intent)
    fun hideKeyboard()
    fun showRemainingCharacters(text: String)

    fun showThankYouCard()
    fun setImprovementsFocusListener()
    fun hideThankYouCard()

    fun hasImprovementsText(): Boolean

    fun showImprovementsCard()

    fun showCallInfo(title: String, content: String)

    fun lockStarsAtFour()
    fun lockStarsAtThree()
    fun lockStarsAtTwo()

    fun resetStars()
    fun showProgress()
    fun hideProgress()
    fun selectOneStar()

    fun selectFiveStars()
    fun showRatingCard()
    fun hideImprovementsCard()
    fun hideImprovementsInfo()

    fun hideRatingCard()
    fun clearImprovementsText()
}
