/*
 * Holds SlidingDialog content, where only the message is required and every other field may be
 * null.
 */
package app.feedback.dialog.sliding

data class SlidingDialogModel(
    val icon: Int?,
    val title: String?,
    val message: String,
    val primaryButtonText: String?,
    val secondaryButtonText: String?
)
