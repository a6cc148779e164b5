/*
 * Drives a feedback flow on the main screen: a star rating, followed by either an improvements
 * form or a thank-you card, plus a periodic app-store rating prompt. Feedback models come from the
 * interactor through the mapper. They are cached in two fields and rendered by the view, and later
 * view callbacks read those cached models to build submissions. The interactor also keeps the
 * latest rating, which submitRating, showEmergencyInfo and the post-tap flow all read, so it must
 * be saved before they run. Every subscription is passed to addDisposable, and delayed UI steps
 * are observed on the Android main thread.
 */
package app.feedback.presenter

import android.content.Intent
import android.content.res.Resources
import android.util.Log
import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.core.resources.Clock
import app.core.storage.IntentHelper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import app.di.presenters.MainScreenFeature
import app.booking.route.RatingPrompt
import app.mainscreen.presenter.MainScreenRouter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.view.FeedbackView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UserFeedbackPresenter(
        private val userFeedbackView: FeedbackView,
        private val userFeedbackInteractor: RatingPrompt,
        private val userFeedbackMapper:BaseUserFeedbackMapper<List<UserFeedbackViewModel>>,
        private val mainScreenRouter: MainScreenRouter,
        private val appConfiguration: AppConfiguration,
        private val resources: Resources,
        private val intentHelper: IntentHelper,
        private val analyticsSender: AnalyticsSender,
        private val clock: Clock,
        private val dialogHelper: DialogManager)
    : MainScreenFeature(userFeedbackView, mainScreenRouter, dialogHelper), UserFeedbackView

{

    // These hold the last rating and improvements models emitted by loadFeedbackModels. Both stay
    // null until loaded, and the methods that need them return early while they are null.
    private var ratingViewModel: RatingViewModel? = null
    private var improvementsViewModel: ImprovementsViewModel? = null

    // Caches each model by its type before showing it; a model of any other type is ignored.
    private fun showFeedbackModel(model: UserFeedbackViewModel){
        when (model){
            is RatingViewModel ->  {
                ratingViewModel = model
                userFeedbackView.showRatingInfo(model)
            }
            is ImprovementsViewModel -> {
                improvementsViewModel = model
                userFeedbackView.showImprovements(model)
            }

        }

    }

    // A dismissal is tracked in analytics only when no rating was saved. The rating state is
    // cleared on every close.
    private fun dismissFeedback(){

        if (!userFeedbackInteractor.hasRated()){
            analyticsSender.trackFeedbackDismissed()
        }

        userFeedbackView.dismissUserFeedback()
        userFeedbackInteractor.clearRatingState()

    }

    private fun showEmergencyInfo(){

        val emergencyNumber = appConfiguration.contactHotlineNumber

        // The call info is shown only for ratings of 3 or below when a hotline is configured:
        // rating 3 shows it, rating 4 does not.
        if (userFeedbackInteractor.getLatestRating() <= 3 && emergencyNumber.isNotEmpty()){

            val emergencyInfo = resources.getString(R.string.emergency_info, emergencyNumber)
            userFeedbackView.showCallInfo( emergencyInfo, emergencyNumber)

        }

    }

    // Returns null when no improvements model has loaded, and updateCharacterCount treats that as
    // no limit.
    private fun getCharacterLimit(): Int? = improvementsViewModel?.improvementsTextFieldViewModel?.characterLimit

    // Returns an empty list until an improvements model loads, so counts over it are zero.
    private fun getReasonPills(): List<ReasonPillModel> = improvementsViewModel?.reasonPillsViewModel?.reasonPills ?: emptyList()

    private fun showStoreRatingPrompt() {

        val today = clock.calendar.time
        val lastPromptDate = userFeedbackInteractor.getLastStorePromptDate()

        // A missing date means the prompt was never shown, so it goes ahead.
        if (lastPromptDate != null) {

            val elapsedTime = today.time - lastPromptDate.time
            // toDays truncates, so 121.9 elapsed days count as 121 and still block the prompt.
            val elapsedDays = TimeUnit.MILLISECONDS.toDays(elapsedTime)

            // The store rating prompt is shown at most once every 122 days
            if (elapsedDays < 122) {

                return

            }

        }

        // The date is saved before the dialog appears, so declining with "not now" still starts a
        // new waiting period.
        userFeedbackInteractor.setLastStorePromptDate(today)

        val storeIntent = intentHelper.createMarketIntent("io.dortatia.ac.de.dvg_duisburg")
        val title = resources.getString(R.string.store_rating_prompt_title, resources.getString(R.string.app_name))
        val message = resources.getString(R.string.store_rating_prompt_message)

        val disposable = dialogHelper.showTwoButtonDialog(title, message, positiveButtonText = R.string.yes, negativeButtonText = R.string.not_now)
                .subscribe {
                    // Only the positive button opens the store; any other event just dismisses the
                    // dialog.
                    when (it) {
                        DialogEvent.POSITIVE -> userFeedbackView.openActivity(storeIntent)
                        else -> dialogHelper.dismissDialog()
                    }
                }

        addDisposable(disposable)

    }

    private fun loadFeedbackModels(){

        // Nothing loads and no card appears while the interactor says the prompt should not show.
        if (userFeedbackInteractor.shouldShowRatingPrompt()) {

            userFeedbackView.showProgress()

            val disposable = userFeedbackInteractor.observeFeedbackForm(userFeedbackMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapIterable { it }
                    .doFinally {
                        userFeedbackView.hideProgress()
                    }
                    .subscribe({
                        showFeedbackModel(it)
                    }, {
                        // On error, the whole form is reset and hidden.
                        resetView()
                        userFeedbackView.dismissUserFeedback()
                    }, {
                        // On completion, with every model cached and rendered, the cleared view
                        // shows the rating card.
                        resetView()
                        userFeedbackView.showRatingCard()
                    })

            addDisposable(disposable)

        }

    }

    // Returns every card, the stars and the submit controls to their initial state; the submit
    // button ends up clickable but disabled.
    private fun resetView(){

        userFeedbackView.hideProgress()
        userFeedbackView.hideRatingCard()
        userFeedbackView.hideImprovementsCard()
        userFeedbackView.hideRatingCard()
        userFeedbackView.hideImprovementsInfo()
        userFeedbackView.hideThankYouCard()
        userFeedbackView.clearImprovementsText()
        userFeedbackView.setSubmitButtonClickable(true)
        userFeedbackView.setSubmitButtonState(false)
        userFeedbackView.resetStars()

    }

    private fun cancelPendingRequests() {
        // Clears the saved rating only when one exists, so the next session starts unrated.
        if (userFeedbackInteractor.hasRated()) userFeedbackInteractor.clearRatingState()
    }

    private fun sendFeedback(data: List<Pair<String, List<String>>>) {

        // Runs on the IO scheduler. Failures are only logged at debug level, with no retry and no
        // message to the user.
        val disposable = userFeedbackInteractor.submitFeedback(data)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, {
                Log.d(FeedbackLog.TAG, "Error sending user userFeedback: ", it)
            })

        addDisposable(disposable)

    }

    private fun submitImprovements(text: String) {

        // Nothing is sent until an improvements model has loaded.
        val viewModel = improvementsViewModel ?: return

        val data = mutableListOf<Pair<String,List<String>>>()
        val reasonPills = viewModel.reasonPillsViewModel.reasonPills

        val selectedPills = mutableListOf<ReasonPillModel>()
        reasonPills.filterTo(selectedPills) {it.isSelected}

        val reasonSlugs = mutableListOf<String>()

        selectedPills.mapTo(reasonSlugs){
            it.slug
        }

        // Selected pill slugs are grouped under the pills model's slug. For example, two selected
        // pills give one pair holding a two-slug list.
        if (reasonSlugs.isNotEmpty()){

            val reasonData = Pair(viewModel.reasonPillsViewModel.slug, reasonSlugs)
            data.add(reasonData)
            analyticsSender.trackReasonPillsSelected()

        }

        // Blank text, such as only spaces, is left out. With no pill selected and blank text, an
        // empty list is still sent.
        if (!text.isBlank()) {

            val textData = Pair(viewModel.improvementsTextFieldViewModel.slug, listOf(text))
            data.add(textData)
            analyticsSender.trackImprovementsEntered()

        }

        sendFeedback(data)

    }

    private fun submitRating(){

        val viewModel = ratingViewModel ?: return
        val slug = viewModel.slug
        // Ratings are 1-based, so rating 3 picks answerSlugs[2]. A rating of 0, or one beyond the
        // list, gives null and nothing is sent.
        val index = userFeedbackInteractor.getLatestRating() - 1
        val answerSlug = viewModel.answerSlugs.getOrNull(index) ?: return
        sendFeedback(listOf(Pair(slug, listOf(answerSlug))))

    }

    private fun updateCharacterCount(text: String){

        // With a limit of 200 the threshold is 170. Length 171 shows 29 remaining; length 170 or
        // less, or no limit at all, shows the emergency info instead.
        getCharacterLimit()?.let{

            // The remaining character count is shown once the text is within 30 characters of the limit
            val threshold = it - 30

            if (text.length > threshold){

                val remainingCharacters = it - text.length
                val getRemainingCharacters = resources.getString(R.string.remaining_characters, remainingCharacters, getCharacterLimit())
                userFeedbackView.showRemainingCharacters(getRemainingCharacters)

            }else{
                showEmergencyInfo()

            }

        } ?: showEmergencyInfo()

    }

    // The rating state is cleared at once, while the view is dismissed 3000 ms later on the main
    // thread.
    private fun showThankYouThenClose(){
        userFeedbackView.showThankYouCard()
        addDisposable(Single.just(Unit)
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ _ ->
                    userFeedbackView.dismissUserFeedback()
                })
        userFeedbackInteractor.clearRatingState()
    }

    private fun observeBookingEvents() {
        // Each emission from quariRixClicks reloads the feedback models.
        val disposable = mainScreenRouter.quariRixClicks()
                .subscribe {
                    loadFeedbackModels()
                }
        addDisposable(disposable)
    }

    private fun observeTextChanges() {
        // Each text change refreshes the submit button and then the character counter.
        val disposable = userFeedbackView.textChangedObservable
                .subscribe {
                    updateSubmitButtonState()
                    updateCharacterCount(it)
                }
        addDisposable(disposable)
    }

    private fun updateSubmitButtonState() {

        // Submit is enabled by any selected pill or by any improvements text.
        val selectedReasons = getReasonPills().count{it.isSelected} > 0
        userFeedbackView.setSubmitButtonState(selectedReasons || userFeedbackView.hasImprovementsText())

    }

    // Subscriptions are set up first, then cancelPendingRequests clears an earlier rating, and
    // loading runs last.
    override fun start() {

        super.start()
        observeBookingEvents()
        observeTextChanges()
        cancelPendingRequests()
        loadFeedbackModels()

    }

    override fun onFeatureStarted(){

    }

    override fun showLoading() {

        // Builds a dial intent for the hotline number; when no app can handle it, an error dialog
        // is shown instead.
        val intent = intentHelper.buildIntent(Intent.ACTION_VIEW, "tel:${appConfiguration.contactHotlineNumber}")

        if (intentHelper.canResolve(intent)) {

            userFeedbackView.startActivity(intent)

        } else {

            val errorTitle = resources.getString(R.string.no_phone_app_error_title)
            val errorMessage = resources.getString(R.string.no_phone_app_error_message)

            showMessageDialog(errorTitle, errorMessage)

        }

    }

    override fun hideLoading() {

        showEmergencyInfo()

    }

    override fun setSubmitEnabled(enabled: Boolean) {

        mainScreenRouter.setLoadingVisible(enabled)

    }

    override fun showStep(position: Int) {
        userFeedbackView.hideKeyboard()
        // Toggles the pill at position. The position must index an existing pill, and no pills
        // exist before an improvements model loads.
        getReasonPills()[position].isSelected = !getReasonPills()[position].isSelected
        userFeedbackView.showReasonPills(getReasonPills())
        updateSubmitButtonState()
    }

    override fun close() {
        dismissFeedback()
    }

    override fun onDestroy() {
        cancelPendingRequests()
    }

    override fun showQuestionAt(questionAt: Int){
        // A value of 1 marks a pending review, and a later 4 closes the feedback once and clears
        // the mark. A 4 also sets the focus listener and hides the keyboard; any other value is
        // ignored.
        when (questionAt) {
            1 -> reviewPending = true
            4 -> {
                if (reviewPending) {
                    dismissFeedback()
                    reviewPending = false
                }
                userFeedbackView.setImprovementsFocusListener()
                userFeedbackView.hideKeyboard()
            }
        }
    }

    override fun showError(errorCode: Int){

        // errorCode is used as the star count. Values 1 to 5 set the stars, and any other value
        // resets them but is still saved as the latest rating.
        when (errorCode) {
            1 -> userFeedbackView.selectOneStar()
            2 -> userFeedbackView.lockStarsAtTwo()
            3 -> userFeedbackView.lockStarsAtThree()
            4-> userFeedbackView.lockStarsAtFour()
            5-> userFeedbackView.selectFiveStars()
            else -> userFeedbackView.resetStars()
        }

        // Saved before submitRating, which reads it back to pick the answer slug.
        userFeedbackInteractor.saveLatestRating(errorCode)
        submitRating()

        addDisposable(Single.just(Unit)
            .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    userFeedbackView.hideRatingCard()
                    // Ratings below 5, including 0 or negative values, open the improvements form.
                    // Ratings of 5 or more show the thank-you card and the store prompt, subject
                    // to its waiting period.
                    if (errorCode < 5){
                        userFeedbackView.showImprovementsCard()
                    }else{
                        showThankYouThenClose()
                        showStoreRatingPrompt()
                    }
                    analyticsSender.trackRatingSelected(errorCode)
                })


    }

    override fun showTitle(improvementsTextFieldText: String){

        // Blocks further taps until resetView makes the button clickable again.
        userFeedbackView.setSubmitButtonClickable(false)

        submitImprovements(improvementsTextFieldText)

        // After 500 ms the improvements card closes and the thank-you card takes over.
        addDisposable(Single.just(Unit)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    userFeedbackView.hideImprovementsCard()
                    userFeedbackView.hideKeyboard()
                    showThankYouThenClose()
                })

    }

    // Set by showQuestionAt(1) and consumed by showQuestionAt(4).
    private var reviewPending: Boolean = false

}
