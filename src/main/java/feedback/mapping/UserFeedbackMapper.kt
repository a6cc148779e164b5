/*
 * Turns a fetched feedback form into a list of screen models, one for each section whose slug is
 * recognised, in section order. A rating section becomes a RatingViewModel, with pickup and
 * dropoff names taken from the latest booking's rideshare segment through RatingPrompt. An
 * improvements section becomes an ImprovementsViewModel that combines reason pills with a
 * free-text field. Sections with any other slug are dropped.
 */
package feedback.mapping

import app.booking.route.RatingPrompt
import io.dortatia.connect.data.getDisplayName
import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper
import io.dortatia.connect.data.feedback.FeedbackFormWrapper
import io.dortatia.connect.data.feedback.Question
import io.dortatia.connect.data.feedback.Section
import io.dortatia.connect.data.routes.getRideshareSegment
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsTextFieldViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel

class UserFeedbackMapper(
    private val interactor: RatingPrompt,
) : BaseUserFeedbackMapper<List<UserFeedbackViewModel>> {

    /**
     * When the question has no type properties or no limit, the limit falls back to 400
     * characters.
     */
    private fun createTextFieldModel(question: Question): ImprovementsTextFieldViewModel {
        return ImprovementsTextFieldViewModel(
            question.slug,
            question.title,
            question.typeProperties?.charactersLimit ?: 400
        )
    }

    /**
     * Empty default models stand in when the matching question is absent, and if two questions
     * share a slug the later one wins. The title always comes from the first question whatever its
     * slug, so an empty question list throws NoSuchElementException.
     */
    private fun createImprovementsModel(section: Section): ImprovementsViewModel {
        var reasonPillsModel = ReasonPillsViewModel()
        var textFieldModel = ImprovementsTextFieldViewModel()
        section.questions.forEach { question ->
            when (question.slug) {
                TELL_MORE_IMPROVEMENT_TEXT -> textFieldModel = createTextFieldModel(question)
                MULTIPLE_RIDE_IMPROVEMENTS -> reasonPillsModel = createReasonPillsModel(question)
            }
        }
        val title = section.questions.first().title
        return ImprovementsViewModel(section.slug, title, reasonPillsModel, textFieldModel)
    }

    /**
     * Only the first question is used. Pickup is the first stop and dropoff the last stop of the
     * rideshare segment, and a missing booking, segment, stop or location becomes an empty string.
     */
    private fun createRatingModel(section: Section): RatingViewModel {
        val question = section.questions.first()
        val booking = interactor.getLatestBooking()
        val rideshareSegment = booking?.segments?.getRideshareSegment()
        val dropoff = rideshareSegment?.stops?.lastOrNull()?.location?.getDisplayName()
        val pickup = rideshareSegment?.stops?.first()?.location?.getDisplayName()
        return RatingViewModel(
            question.slug,
            question.title,
            question.comment.orEmpty(),
            pickup.orEmpty(),
            dropoff.orEmpty(),
            question.options.map { it.slug }
        )
    }

    /**
     * Options without a title are skipped, so three options with one null title give two pills.
     */
    private fun createReasonPillsModel(question: Question): ReasonPillsViewModel {
        val reasonModels = ArrayList<ReasonPillModel>()
        question.options.forEach { option ->
            option.title?.let { title ->
                reasonModels.add(
                    ReasonPillModel(option.slug, title)
                )
            }
        }
        return ReasonPillsViewModel(question.slug, reasonModels)
    }

    /**
     * Unrecognised section slugs are ignored, so sections rating, other, improvements give two
     * models in that order.
     */
    override fun mapDataModelToViewModel(dataModel: FeedbackFormWrapper): List<UserFeedbackViewModel> {
        val models = ArrayList<UserFeedbackViewModel>()
        dataModel.feedbackForm.sections.forEach { section ->
            when (section.slug) {
                RATINGS -> models.add(createRatingModel(section))
                IMPROVEMENTS -> models.add(createImprovementsModel(section))
            }
        }
        return models
    }

    /**
     * These are compared with the slugs of sections and questions in the form.
     */
    companion object {
        private const val IMPROVEMENTS = "improvements"
        private const val RATINGS = "rating"
        private const val TELL_MORE_IMPROVEMENT_TEXT = "tell_more_improvement_text"
        private const val MULTIPLE_RIDE_IMPROVEMENTS = "multiple_ride_improvements"
    }
}
