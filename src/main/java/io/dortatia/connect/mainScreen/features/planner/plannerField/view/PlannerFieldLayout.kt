/*
 * Wraps a search input row (an EditText, a clear icon, a leading icon, a progress bar and a label)
 * and connects it to an injected presenter. Construction runs setUp, which inflates the layout,
 * wires the click, focus and text listeners, starts debounced text observation and then starts the
 * presenter. Focus changes and debounced text go out to the presenter, and callers drive the view
 * back through the show, hide, style and text methods. The text subscription is held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package io.dortatia.connect.mainScreen.features.planner.plannerField.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.dortatia.ac.de.dvg_duisburg.R
import app.mainscreen.plannerfield.di.PlannerFieldComponent
import app.mainscreen.plannerfield.di.PlannerFieldModule
import app.mainscreen.plannerfield.presenter.PlannerFieldView as PlannerFieldPresenter
import io.dortatia.connect.utils.ui.TextChangeWatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class PlannerFieldLayout(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), PlannerFieldView {

    /**
     * Read fresh from the EditText on every access, so it reflects the current content rather than
     * a cached copy.
     */
    private val text: String
        get() = findViewById<EditText>(R.id.plannerFieldEditText).text.toString()

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * These lateinit fields must be set before bindListeners and observeText read them, or access
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var plannerFieldPresenter: PlannerFieldPresenter

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    @Inject
    lateinit var textWatcher: TextChangeWatcher

    /**
     * Both the module and bindLayout get this@PlannerFieldLayout explicitly, because a bare this
     * inside this View extension refers to the extension receiver.
     */
    override fun View.injectDependencies() {
        PlannerFieldComponent.builder()
            .setAppComponent(getMainScreenComponent())
            .setModule(PlannerFieldModule(plannerFieldView = this@PlannerFieldLayout))
            .build()
            .bindLayout(plannerFieldView = this@PlannerFieldLayout)
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_planner_field

    /**
     * Long-click follows focusability, so with false the field can neither take focus by touch nor
     * be long-pressed.
     */
    private fun applyFocusable(editText: EditText, isFocusable: Boolean) {
        editText.apply {
            this.isFocusable = isFocusable
            this.isFocusableInTouchMode = isFocusable
            this.isLongClickable = isFocusable
        }
    }

    private fun setHorizontal() {
        orientation = HORIZONTAL
    }

    override fun onDestroy() = disposables.dispose()

    private fun bindListeners() {
        findViewById<ImageView>(R.id.clearFieldImageView).setOnClickListener { plannerFieldPresenter.hideResults() }
        findViewById<EditText>(R.id.plannerFieldEditText).run {
            // Losing focus also reports to the presenter, with plannerExpanded false and the
            // current text. Gaining focus additionally fires the EditText's click listener through
            // callOnClick, so a focus without a tap, such as the requestFocus in showKeyboard,
            // runs the handler set in setOnClickListener.
            setOnFocusChangeListener { focusedView, hasFocus ->
                plannerFieldPresenter.updateSearch(
                    plannerExpanded = hasFocus,
                    text = this@PlannerFieldLayout.text
                )

                if (hasFocus) focusedView.callOnClick()
            }
            addTextChangedListener(textWatcher)
        }
    }

    private fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    // Passes text changes, delayed by 300 ms on the main thread, to the presenter while the field has focus.
    private fun observeText() {
        // Example: typing "a" at 0 ms and "ab" at 200 ms, then nothing more, emits only "ab" at
        // 500 ms. If focus has left by then, the filter drops it.
        disposables.add(
            textWatcher.textChanges
                .throttleWithTimeout(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter { isFocused }
                .subscribe { plannerFieldPresenter.updateText(it) }
        )
    }

    /**
     * Order matters: the views must be inflated before bindListeners looks them up, and the
     * listeners and text subscription are in place before the presenter starts.
     */
    private fun setUp(context: Context) {
        inflate(context)
        setHorizontal()
        bindListeners()
        observeText()
        plannerFieldPresenter.start()
    }

    override fun showClearIcon() = findViewById<ImageView>(R.id.clearFieldImageView).run { visibility = View.VISIBLE }

    fun hideProgress() = findViewById<ProgressBar>(R.id.plannerFieldProgressBar).run { visibility = View.GONE }

    fun showProgress() = findViewById<ProgressBar>(R.id.plannerFieldProgressBar).run { visibility = View.VISIBLE }

    /**
     * Puts the cursor after the last character and marks this layout selected; for example, text
     * "Hbf" gives selection 3.
     */
    fun focusAtEnd() {
        findViewById<EditText>(R.id.plannerFieldEditText).setSelection(text.length)
        this.isSelected = true
    }

    fun applyLargeStyle() {
        // Assigning layoutParams back, rather than only changing height, makes the view request a
        // new layout so the new height takes effect.
        findViewById<EditText>(R.id.plannerFieldEditText).layoutParams.apply {
            height = resources.getDimensionPixelSize(R.dimen.planner_field_height)
            findViewById<EditText>(R.id.plannerFieldEditText).layoutParams = this
        }

        resources.getDimensionPixelSize(R.dimen.two_column).let {
            findViewById<EditText>(R.id.plannerFieldEditText).setPadding(it, it, it, it)
        }

        findViewById<EditText>(R.id.plannerFieldEditText).run {
            setHintTextColor(ContextCompat.getColor(context, R.color.text_planner_hint_bottom))
            setTextColor(ContextCompat.getColor(context, R.color.text_planner_bottom))
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.planner_text_size_standard))
        }

        findViewById<ImageView>(R.id.icon).run {
            visibility = View.GONE
        }
    }

    fun applySmallStyle() {
        findViewById<EditText>(R.id.plannerFieldEditText).layoutParams.apply {
            height = resources.getDimensionPixelSize(R.dimen.planner_field_height_small)
            findViewById<EditText>(R.id.plannerFieldEditText).layoutParams = this
        }

        resources.getDimensionPixelSize(R.dimen.one_column).let {
            findViewById<EditText>(R.id.plannerFieldEditText).setPadding(it, it, it, it)
        }

        findViewById<EditText>(R.id.plannerFieldEditText).run {
            setHintTextColor(ContextCompat.getColor(context, R.color.text_planner_input_placeholder))
            // Unlike the large style, the text colour here is a state list, so it can change with
            // the field's state.
            setTextColor(ContextCompat.getColorStateList(context, R.color.text_planner_selector))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.planner_text_size_small))
        }

        findViewById<ImageView>(R.id.icon).run {
            visibility = View.VISIBLE
        }
    }

    fun moveCursorToStart() {
        findViewById<EditText>(R.id.plannerFieldEditText).setSelection(0)
    }

    fun focusInput() {
        findViewById<EditText>(R.id.plannerFieldEditText).run(this@PlannerFieldLayout::showKeyboard)
    }

    /**
     * Flips the flag on the same TextChangeWatcher instance that bindListeners attached and
     * observeText subscribes to.
     */
    fun disableTextWatching() {
        textWatcher.enabled = false
    }

    /**
     * Counterpart of focusAtEnd: moves the cursor to index 0 and clears the selected state.
     */
    fun resetSelection() {
        moveCursorToStart()
        this.isSelected = false
    }

    fun enableTextWatching() {
        textWatcher.enabled = true
    }

    /**
     * Disables both this layout and the EditText and dims the leading icon to 30 % opacity;
     * enableInput restores both and sets opacity back to 1.
     */
    fun disableInput() {
        this.isEnabled = false
        findViewById<EditText>(R.id.plannerFieldEditText).isEnabled = false
        findViewById<ImageView>(R.id.icon).alpha = 0.3f
    }

    /**
     * Exposes the raw stream, without the 300 ms debounce or the focus filter that observeText
     * applies.
     */
    fun getTextChangedObservable(): io.reactivex.Observable<String> = textWatcher.textChanges

    /**
     * Reports the EditText's focus rather than this container's; this is the value the filter in
     * observeText checks.
     */
    override fun isFocused(): Boolean = findViewById<EditText>(R.id.plannerFieldEditText).isFocused

    fun enableInput() {
        this.isEnabled = true
        findViewById<EditText>(R.id.plannerFieldEditText).isEnabled = true
        findViewById<ImageView>(R.id.icon).alpha = 1f
    }

    /**
     * Clearing the EditText's focus triggers its focus listener, so the presenter receives
     * updateSearch with plannerExpanded false.
     */
    override fun clearFocus() {
        findViewById<EditText>(R.id.plannerFieldEditText).clearFocus()
    }

    override fun hideClearIcon() {
        findViewById<ImageView>(R.id.clearFieldImageView).visibility = View.GONE
    }

    override fun clearText() {
        findViewById<EditText>(R.id.plannerFieldEditText).text.clear()
    }

    /**
     * Sends the description to the label TextView instead of setting it on this layout.
     */
    override fun setContentDescription(text: CharSequence?) {
        findViewById<TextView>(R.id.plannerFieldEditTextLabel).contentDescription = text
    }

    /**
     * Sits after the property initializers, which Kotlin runs in declaration order, so disposables
     * already exists when setUp runs.
     */
    init {
        setUp(context)
    }

    fun setHint(hint: Int) = findViewById<EditText>(R.id.plannerFieldEditText).setHint(hint)

    fun setOnClickListener(code: () -> Unit) = findViewById<EditText>(R.id.plannerFieldEditText).setOnClickListener { code() }

    fun setFocusActionsEnabled(isEnabled: Boolean) = applyFocusable(findViewById(R.id.plannerFieldEditText), isEnabled)

    fun setIcon(drawable: Int) = findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context, drawable))

    /**
     * The cursor goes after the new text; this.text reads the updated field, so "Hbf" leaves the
     * selection at 3.
     */
    fun setText(text: String) {
        findViewById<EditText>(R.id.plannerFieldEditText).setText(text)
        findViewById<EditText>(R.id.plannerFieldEditText).setSelection(this.text.length)
    }
}
