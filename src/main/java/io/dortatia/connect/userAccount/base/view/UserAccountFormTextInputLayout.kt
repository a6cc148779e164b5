/*
 * Text input layout that reads a required flag from its XML attributes and marks required fields
 * by appending an asterisk to the hint. Once inflated, it publishes text edits through a watcher
 * attached to its edit text. Its accessibility delegate announces the hint without the asterisk,
 * followed by a required-field string when the field is required.
 */
package io.dortatia.connect.userAccount.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.utils.ui.TextChangeWatcher
import io.reactivex.Observable

/**
 * The AttributeSet is non-null, so this view is meant to be inflated from XML.
 */
class UserAccountFormTextInputLayout constructor(
    context: Context,
    attrs: AttributeSet
) : TextInputLayout(context, attrs) {

    private val textWatcher = TextChangeWatcher()
    private var originalHint: String = ""

    val text: String
        get () = editText?.text?.toString() ?: ""

    val textChangedObservable: Observable<String>
        get() = textWatcher.textChanges

    /**
     * Declared before the init block, so its false initializer runs first and does not overwrite
     * the value read from the attributes.
     */
    var isRequired: Boolean = false

    init {
        init(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        // Saved before the asterisk is added, for use in the accessibility hint.
        originalHint = hint.toString()
        val styledAttributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.UserAccountFormStyleable,0,0)
        try {
            // first attribute of UserAccountFormStyleable
            isRequired = styledAttributes.getBoolean(0, false)
        } finally {
            styledAttributes.recycle()
        }
        if (isRequired) {
            hint = "$hint*"
        }
    }

    private fun init(context: Context, attrs: AttributeSet) {
        readAttributes(context, attrs)
    }

    fun clearError() {
        error = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        editText?.addTextChangedListener(textWatcher)

        setTextInputAccessibilityDelegate(object : TextInputLayout.AccessibilityDelegate(this@UserAccountFormTextInputLayout) {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val requiredText = resources.getString(R.string.required_field).takeIf { isRequired }
                // For the hint Email, a field that is not required gives "Email;  ", and a
                // required field appends the required_field string after the separator.
                info.setHintText("$originalHint;  ${requiredText ?: ""}")
                if (text.isEmpty()) {
                    info.setText("")
                    info.setContentDescription(info.hintText)
                }
            }
        })
    }
}
