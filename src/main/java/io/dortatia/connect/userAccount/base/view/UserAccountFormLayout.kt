/*
 * Form container that, once inflated, finds every UserAccountFormTextInputLayout among its
 * descendants and listens to their text. Any edit clears the errors of all found inputs. An edit
 * in an input marked required also emits on a subject, which is exposed read-only through
 * requiredFieldsTextChangedObservable, and listeners then query areRequiredFieldsFilled. Touches
 * on the container itself hide the soft keyboard.
 */
package io.dortatia.connect.userAccount.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

class UserAccountFormLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val requiredFieldsTextChangedSubject = PublishSubject.create<Unit>()
    private val disposables = CompositeDisposable()

    /**
     * hide() lets subscribers observe the subject but not cast back to it and emit.
     */
    val requiredFieldsTextChangedObservable: Observable<Unit>
        get() = requiredFieldsTextChangedSubject.hide()

    private val formInputs: MutableList<UserAccountFormTextInputLayout> = mutableListOf()

    private fun hideKeyboardOnTouch() {
        // Returning true consumes the touch after hiding the keyboard.
        setOnTouchListener { _, _ -> hideKeyboard(); true }
    }

    // Collects the form inputs recursively; any text change clears all errors,
    // changes of required inputs are forwarded to the subject.
    private fun bindInputs(group: ViewGroup) {
        // This is the last child index, so with three children the loop visits 0, 1 and 2, and an
        // empty group returns at once.
        val childCount = group.childCount - 1
        if (childCount < 0) return
        for (i in 0..childCount) {
            // Input layouts are matched before the ViewGroup case, so views nested inside an input
            // layout are not searched.
            if (group.getChildAt(i) is UserAccountFormTextInputLayout) {
                val input = group.getChildAt(i) as UserAccountFormTextInputLayout
                formInputs.add(input)
                disposables.add(
                    input.textChangedObservable
                        .doOnNext { formInputs.forEach { it.clearError() } }
                        .filter(RequiredFieldFilter(input))
                        .subscribe { requiredFieldsTextChangedSubject.onNext(Unit) }
                )
            } else if (group.getChildAt(i) is ViewGroup) {
                bindInputs(group.getChildAt(i) as ViewGroup)
            }
        }
    }

    /**
     * True when no required input is blank after trimming, and also true when there are no
     * required inputs at all.
     */
    fun areRequiredFieldsFilled(): Boolean = formInputs
        .filter(UserAccountFormTextInputLayout::isRequired)
        .none { it.text.trim().isEmpty() }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * clear disposes the input subscriptions but leaves the composite usable for later adds.
     */
    fun clearSubscriptions() {
        disposables.clear()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindInputs(this)
        hideKeyboardOnTouch()
    }

    private class RequiredFieldFilter(private val view: View) : Predicate<String> {
        override fun test(t: String) = (view as UserAccountFormTextInputLayout).isRequired
    }
}
