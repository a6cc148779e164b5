/*
 * Drives a feedback sheet that slides in from the top, with a star-rating card, an improvements
 * card with reason pills and a text field, and a thank-you card. Nearly every user action is
 * forwarded to the injected presenter, which calls back into the FeedbackView overrides to toggle
 * cards, lock stars and set button states. The init block runs setUp, which reads the injected
 * fields and assigns topSheetBehavior, so both must be ready before showUserFeedback or
 * hideUserFeedback run. When accessibility is enabled, showing and hiding also switch the window's
 * soft-input mode and start or stop keyboard-visibility tracking.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.core.di.removeAccessibilityClickAction
import app.core.di.setAccessibilityClickAction
import app.core.di.underlinePlaceholders
import app.feedback.presenter.UserFeedbackView
import app.userfeedback.di.UserFeedbackComponentImpl
import app.userfeedback.di.UserFeedbackModule
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.dortatia.connect.utils.ui.TextChangeWatcher
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_user_feedback.view.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import java.util.concurrent.TimeUnit

class UserFeedbackLayout(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs), FeedbackView {

  @Inject
  lateinit var userFeedbackPresenter: UserFeedbackView

  @Inject
  lateinit var reasonPillsRecyclerViewAdapter: ReasonPillsAdapter

  @Inject
  lateinit var textWatcher: TextChangeWatcher

  @Inject
  lateinit var inputMethodManager: InputMethodManager

  @Inject
  lateinit var accessibilityManager: AccessibilityManager

  private lateinit var topSheetBehavior: TopSheetBehavior<LinearLayout>

  /**
   * Holds the current keyboard listener registration; null when none is active or after a delayed
   * unregister has cleared it.
   */
  private var keyboardVisibilityListener: Unregistrar? = null

  /**
   * Pending delayed open from showUserFeedback, kept so hideUserFeedback can cancel it before it
   * fires.
   */
  private var showSheetDisposable: Disposable? = null

  /**
   * On true, any earlier registration is dropped before a new one is made, so only one listener
   * forwards keyboard visibility to setSubmitEnabled.
   */
  private fun observeKeyboardVisibility(activity: Activity, keyboardVisible: Boolean) = if (keyboardVisible) {
    keyboardVisibilityListener?.unregister()
    keyboardVisibilityListener = KeyboardVisibilityEvent.registerEventListener(activity) { visible ->
      userFeedbackPresenter.setSubmitEnabled(visible)
    }
  } else {
    // The registration is captured now and unregistered 1000 ms later; the field is cleared only
    // if it still holds that same object, so a listener registered during the delay is kept.
    val listener = keyboardVisibilityListener
    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          listener?.unregister()
          if (keyboardVisibilityListener === listener) keyboardVisibilityListener = null
        }
  }

  /**
   * Pills wrap in centered rows; a tapped pill's item goes to the presenter's showStep.
   */
  private fun setUpReasonPills() {
    val flexboxLayoutManager = FlexboxLayoutManager(context)
    flexboxLayoutManager.flexDirection = FlexDirection.ROW
    flexboxLayoutManager.justifyContent = JustifyContent.CENTER
    reasonPillsRecyclerViewAdapter.setHasStableIds(true)
    reasonPillsRecyclerView.layoutManager = flexboxLayoutManager
    reasonPillsRecyclerView.adapter = reasonPillsRecyclerViewAdapter
    reasonPillsRecyclerViewAdapter.onPillClick = {
      userFeedbackPresenter.showStep(it)
    }
  }

  /**
   * Every state change of the sheet is passed to showQuestionAt; slide progress is ignored.
   */
  private fun setUpTopSheet() {
    topSheetBehavior = TopSheetBehavior.from(userFeedbackTopSheet)
    topSheetBehavior.setCallback(object : TopSheetBehavior.Callback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        userFeedbackPresenter.showQuestionAt(newState)
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float, flag: Boolean?) {
      }
    })
  }

  /**
   * Each star button sends its own count, 1 to 5, to showError.
   */
  private fun setUpClickListeners() {
    dismissRatingCardButton.setOnClickListener {
      userFeedbackPresenter.close()
    }
    oneStarButton.setOnClickListener { userFeedbackPresenter.showError(1) }
    twoStarsButton.setOnClickListener { userFeedbackPresenter.showError(2) }
    threeStarsButton.setOnClickListener { userFeedbackPresenter.showError(3) }
    fourStarsButton.setOnClickListener { userFeedbackPresenter.showError(4) }
    fiveStarsButton.setOnClickListener { userFeedbackPresenter.showError(5) }
    submitFeedbackButton.setOnClickListener {
      userFeedbackPresenter.showTitle(improvementsEditText.text.toString())
    }
    // The same watcher backs textChangedObservable, so text changes reach the presenter only after
    // this line has run.
    improvementsEditText.addTextChangedListener(textWatcher)
    setUpReasonPills()
    // Assigns the lateinit topSheetBehavior that showUserFeedback and hideUserFeedback depend on.
    setUpTopSheet()
    setUpButtonLabels()
  }

  private fun setUpButtonLabels() {
    dismissRatingCardButton.setAccessibilityClickAction(R.string.dismiss)
    submitFeedbackButton.setAccessibilityClickAction(R.string.submit_action)
    oneStarButton.setAccessibilityClickAction(R.string.rate_ride_action)
    twoStarsButton.setAccessibilityClickAction(R.string.rate_ride_action)
    threeStarsButton.setAccessibilityClickAction(R.string.rate_ride_action)
    fourStarsButton.setAccessibilityClickAction(R.string.rate_ride_action)
    fiveStarsButton.setAccessibilityClickAction(R.string.rate_ride_action)
  }

  /**
   * Applies to all five stars at once; the lock methods turn clicks off and resetStars turns them
   * back on.
   */
  private fun setStarsClickable(clickable: Boolean) {
    oneStarButton.isClickable = clickable
    twoStarsButton.isClickable = clickable
    threeStarsButton.isClickable = clickable
    fourStarsButton.isClickable = clickable
    fiveStarsButton.isClickable = clickable
  }

  private fun setUp(context: Context) {
    inflate(context)
    setUpClickListeners()
    userFeedbackPresenter.start()
  }

  override fun showImprovements(improvementsViewModel: ImprovementsViewModel) {
    improvementsTitle.text = improvementsViewModel.title
    reasonPillsRecyclerViewAdapter.updateReasonPills(improvementsViewModel.reasonPillsViewModel.reasonPills)
    improvementsTextInputLayout.hint = improvementsViewModel.improvementsTextFieldViewModel.hint
    val characterLimit = improvementsViewModel.improvementsTextFieldViewModel.characterLimit
    // Replaces any existing filters with a single length filter; with a limit of 500, typing stops
    // at 500 characters.
    improvementsEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(characterLimit))
  }

  /**
   * One-shot: the first time the field gains focus it calls hideLoading and removes itself, so
   * later focus changes do nothing.
   */
  override fun setImprovementsFocusListener() = improvementsEditText
      .setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
          userFeedbackPresenter.hideLoading()
          improvementsEditText.onFocusChangeListener = null
        }
      }

  /**
   * Pausing switches to pan mode and schedules the keyboard listener's removal, as hiding does.
   */
  override fun onPause() {
    super.onPause()
    setupKeyboardModeBasedOnAccessibility(false)
  }

  override fun showRatingInfo(ratingViewModel: RatingViewModel) {
    ratingTitle.text = ratingViewModel.title
    ratingDisclaimer.text = ratingViewModel.comment
    ratingOriginText.text = ratingViewModel.originText
    ratingDestinationText.text = ratingViewModel.destinationText
  }

  /**
   * Null text counts as empty and returns false.
   */
  override fun hasImprovementsText(): Boolean = improvementsEditText.text?.isNotEmpty() ?: false

  override fun showProgress() {
    progressBar.visibility = View.VISIBLE
  }

  /**
   * Shares its view with showCallInfo; making it non-clickable and removing the accessibility
   * action undoes the call setup there.
   */
  override fun showRemainingCharacters(remainingCharactersText: String) {
    improvementsEditTextInfo.text = remainingCharactersText
    improvementsEditTextInfo.visibility = View.VISIBLE
    improvementsEditTextInfo.isClickable = false
    improvementsEditTextInfo.removeAccessibilityClickAction()
  }

  /**
   * After 1000 ms, accessibility focus is moved to the card's title on the main thread; on API 23
   * and above the dismiss button is placed after that title in traversal order.
   */
  override fun showThankYouCard() {
    thankYouCard.visibility = View.VISIBLE
    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ -> thankYouTitle.sendAccessibilityEvent(TYPE_VIEW_FOCUSED) }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      dismissRatingCardButton.accessibilityTraversalAfter = R.id.thankYouTitle
    }
  }

  override fun onDestroy() = userFeedbackPresenter.onDestroy()

  /**
   * Underlines the phone number inside the info text and makes the line tappable, forwarding taps
   * to showLoading.
   */
  override fun showCallInfo(infoText: String, phoneNumber: String) {
    improvementsEditTextInfo.text = infoText.underlinePlaceholders(phoneNumber)
    improvementsEditTextInfo.visibility = View.VISIBLE
    improvementsEditTextInfo.setOnClickListener {
      userFeedbackPresenter.showLoading()
    }
    improvementsEditTextInfo.setAccessibilityClickAction(R.string.call_action)
  }

  /**
   * The sheet opens 500 ms after the view becomes visible, and layout animation is switched on
   * only at that point.
   */
  fun showUserFeedback() {
    visibility = View.VISIBLE
    showSheetDisposable = Single.just(Unit)
        .delay(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          userFeedbackContainerLayout.layoutTransition = LayoutTransition()
          // State 3 is the value hideUserFeedback does not use; it pairs with state 4 there.
          topSheetBehavior.state = 3
        }
    setupKeyboardModeBasedOnAccessibility(true)
  }

  override fun hideProgress() {
    progressBar.visibility = View.GONE
  }

  fun hideUserFeedback() {
    // Cancels a pending delayed open, so a quick hide is not followed by the sheet opening again.
    showSheetDisposable?.dispose()
    // To disable the animation when the top sheet is hiding
    userFeedbackContainerLayout.layoutTransition = null
    topSheetBehavior.state = 4
    setupKeyboardModeBasedOnAccessibility(false)
  }

  override fun hideRatingCard() {
    ratingCard.visibility = View.GONE
  }

  override fun hideImprovementsCard() {
    improvementsCard.visibility = View.GONE
  }

  /**
   * Mirrors showThankYouCard, but focus and traversal target ratingTitle.
   */
  override fun showRatingCard() {
    ratingCard.visibility = View.VISIBLE
    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ -> ratingTitle.sendAccessibilityEvent(TYPE_VIEW_FOCUSED) }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      dismissRatingCardButton.accessibilityTraversalAfter = R.id.ratingTitle
    }
  }

  override fun hideThankYouCard() {
    thankYouCard.visibility = View.GONE
  }

  /**
   * Mirrors showThankYouCard, but focus and traversal target improvementsTitle.
   */
  override fun showImprovementsCard() {
    improvementsCard.visibility = View.VISIBLE
    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ -> improvementsTitle.sendAccessibilityEvent(TYPE_VIEW_FOCUSED) }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      dismissRatingCardButton.accessibilityTraversalAfter = R.id.improvementsTitle
    }
  }

  /**
   * Uses the hosting activity; when getActivity returns null the intent is not started.
   */
  override fun startActivity(intent: Intent) {
    getActivity()?.let { activity ->
      activity.startActivity(intent)
    }
  }

  /**
   * Starts through the view's context rather than the activity, unlike startActivity.
   */
  override fun openActivity(intent: Intent) {
    context.startActivity(intent)
  }

  override fun hideImprovementsInfo() {
    improvementsEditTextInfo.visibility = View.GONE
  }

  override fun clearImprovementsText() {
    improvementsEditText.text?.clear()
  }

  /**
   * Clears all five selections and makes the stars clickable again.
   */
  override fun resetStars() = with(this) {
    oneStarButton.isSelected = false
    twoStarsButton.isSelected = false
    threeStarsButton.isSelected = false
    fourStarsButton.isSelected = false
    fiveStarsButton.isSelected = false
    setStarsClickable(true)
  }

  override fun selectFiveStars() {
    with(this) {
      oneStarButton.isSelected = true
      twoStarsButton.isSelected = true
      threeStarsButton.isSelected = true
      fourStarsButton.isSelected = true
      fiveStarsButton.isSelected = true
      setStarsClickable(false)
    }
  }

  /**
   * Each lock method selects stars one to n and disables clicks on all five; stars above n keep
   * whatever selection they already had.
   */
  override fun selectOneStar() {
    oneStarButton.isSelected = true
    setStarsClickable(false)
  }

  override fun lockStarsAtFour() = with(this) {
    oneStarButton.isSelected = true
    twoStarsButton.isSelected = true
    threeStarsButton.isSelected = true
    fourStarsButton.isSelected = true
    setStarsClickable(false)
  }

  override fun lockStarsAtThree() {
    with(this) {
      oneStarButton.isSelected = true
      twoStarsButton.isSelected = true
      threeStarsButton.isSelected = true
      setStarsClickable(false)
    }
  }

  override fun lockStarsAtTwo() {
    with(this) {
      oneStarButton.isSelected = true
      twoStarsButton.isSelected = true
      setStarsClickable(false)
    }
  }

  /**
   * Clearing focus first also stops the field from keeping the cursor; the soft input is hidden
   * using this view's window token.
   */
  override fun hideKeyboard() {
    improvementsEditText.clearFocus()
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
  }

  override fun View.injectDependencies() {
    UserFeedbackComponentImpl.builder()
        .setAppComponent(getMainScreenComponent())
        .setFeedbackModule(UserFeedbackModule(this@UserFeedbackLayout))
        .build()
        .bind(this@UserFeedbackLayout)
  }

  override val textChangedObservable: Observable<String> get() = textWatcher.textChanges

  /**
   * Runs the same steps as hideUserFeedback, including cancelling a pending open.
   */
  override fun dismissUserFeedback() = hideUserFeedback()

  /**
   * Focusability follows clickability, so a non-clickable submit button is also left out of focus
   * traversal; enabled state is set separately in setSubmitButtonState.
   */
  override fun setSubmitButtonClickable(clickable: Boolean) {
    submitFeedbackButton.isClickable = clickable
    submitFeedbackButton.isFocusable = clickable
  }

  override fun setSubmitButtonState(enabled: Boolean) {
    submitFeedbackButton.isEnabled = enabled
  }

  override fun showReasonPills(reasonPillModels: List<ReasonPillModel>) {
    reasonPillsRecyclerViewAdapter.updateReasonPills(reasonPillModels)
  }

  /**
   * Does nothing unless accessibility is enabled and an activity is found; showing uses resize
   * mode and starts keyboard tracking, while hiding uses pan mode and stops it.
   */
  private fun setupKeyboardModeBasedOnAccessibility(keyboardVisible: Boolean) {
    if (accessibilityManager.isEnabled) {
      getActivity()?.let { activity ->
        activity.window.setSoftInputMode(
            if (keyboardVisible) SOFT_INPUT_ADJUST_RESIZE else SOFT_INPUT_ADJUST_PAN
        )
        observeKeyboardVisibility(activity, keyboardVisible)
      }
    }
  }

  override fun View.getLayoutResourceId(): Int = R.layout.feature_user_feedback

  init {
    setUp(context)
  }
}
