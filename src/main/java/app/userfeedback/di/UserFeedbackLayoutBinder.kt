/*
 * Declares one hook that receives a UserFeedbackLayout to bind.
 */
package app.userfeedback.di

import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayout

interface UserFeedbackLayoutBinder {
    fun bind(layout: UserFeedbackLayout)
}
