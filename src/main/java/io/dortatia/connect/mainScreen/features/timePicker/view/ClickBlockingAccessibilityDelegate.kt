package io.dortatia.connect.mainScreen.features.timePicker.view

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

/**
 * A delegate on the time picker that keeps the text changed events of its children from being sent
 */
class ClickBlockingAccessibilityDelegate : View.AccessibilityDelegate() {

    /**
     * Runs for each event a child asks to send. Only text-changed events are filtered, and every
     * other type keeps the default handling.
     */
    override fun onRequestSendAccessibilityEvent(
            host: ViewGroup,
            child: View,
            event: AccessibilityEvent): Boolean {

        return if (event.eventType != AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            super.onRequestSendAccessibilityEvent(host, child, event)
        } else {
            // by not calling the super the event is not sent
            false
        }
    }
}
