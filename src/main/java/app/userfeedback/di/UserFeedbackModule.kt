/*
 * Dagger module for the feedback screen: it builds the form mapper from RatingPrompt, exposes
 * UserFeedbackPresenter as UserFeedbackView, and holds the FeedbackView given at construction.
 */
package app.userfeedback.di

import app.booking.route.RatingPrompt
import feedback.mapping.UserFeedbackMapper
import app.feedback.presenter.UserFeedbackPresenter
import app.feedback.presenter.UserFeedbackView
import dagger.Module
import dagger.Provides
import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.view.FeedbackView

@Module
class UserFeedbackModule constructor(
    private val view: FeedbackView,
) {
    @Provides
    fun createMapper(userFeedbackInteractor: RatingPrompt): BaseUserFeedbackMapper<List<UserFeedbackViewModel>> {
        return UserFeedbackMapper(userFeedbackInteractor)
    }

    /**
     * Dagger injects the presenter here, so anything that asks for UserFeedbackView gets that
     * presenter.
     */
    @Provides
    fun providePresenter(userFeedbackPresenter: UserFeedbackPresenter): UserFeedbackView {
        return userFeedbackPresenter
    }

    fun getView(): FeedbackView {
        return view
    }
}
