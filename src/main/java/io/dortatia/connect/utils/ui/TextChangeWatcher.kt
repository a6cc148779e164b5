/*
 * Bridges a TextWatcher to an Rx stream that emits the whole current text on each change while
 * enabled is true.
 */
package io.dortatia.connect.utils.ui

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * [TextWatcher] that publishes text changes while enabled.
 */
class TextChangeWatcher : TextWatcher {

    /**
     * Checked on every change. Changes made while false are dropped, not queued.
     */
    var enabled = true

    private val textChangedSubject = PublishSubject.create<String>()
    /**
     * hide() exposes the subject as a plain Observable, so subscribers cannot push values into it.
     */
    val textChanges: Observable<String>
        get() = textChangedSubject.hide()

    override fun afterTextChanged(s: Editable) = Unit

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (enabled) textChangedSubject.onNext(s.toString())
    }
}
