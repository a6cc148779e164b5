package io.dortatia.connect.mainScreen.features.bubbles.model

import android.text.SpannableStringBuilder
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Immutable data class that encapsulates the data required to display a bubble in the client app
 * @param text Text shown in the bubble
 * @param contentDescription Content description of the bubble
 * @param accessibilityAction Accessibility action of the bubble, may be null
 * @param iconResource Resource id of the bubble's icon
 * @param type Type of the bubble
 * @param indicatorText The actual text that is shown on the indicator, may be null
 */
data class BubbleModel(
    val text: SpannableStringBuilder,
    val contentDescription: String,
    val accessibilityAction: AccessibilityNodeInfo.AccessibilityAction?,
    val iconResource: Int,
    val type: BubbleType,
    val indicatorText: String? = null
)
