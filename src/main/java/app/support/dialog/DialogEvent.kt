/*
 * Outcomes a dialog reports to callers: the positive or negative button, or cancellation.
 */
package app.support.dialog

enum class DialogEvent {
    POSITIVE, NEGATIVE, CANCEL
}
