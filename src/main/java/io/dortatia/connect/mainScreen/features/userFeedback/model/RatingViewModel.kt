/*
 * Carries rating-step texts, including origin and destination labels, plus a list of answer slugs.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.model

data class RatingViewModel(
    override val slug: String,
    val title: String,
    val comment: String,
    val originText: String,
    val destinationText: String,
    val answerSlugs: List<String>
) : UserFeedbackViewModel
