/*
 * Holds the content for BottomDisclaimerDialog: a nullable icon resource id, plain title and
 * subtitle, spannable button labels and an optional accessibility action for the positive button.
 */
package app.feedback.dialog.disclaimer

import android.text.SpannableStringBuilder
import android.view.accessibility.AccessibilityNodeInfo

data class BottomDisclaimerModel(
        val icon: Int?,
        val title: String,
        val subtitle: String,
        val positiveButtonText: SpannableStringBuilder,
        val negativeButtonText: SpannableStringBuilder,
        val positiveButtonAccessibilityAction: AccessibilityNodeInfo.AccessibilityAction?
)
