/*
 * Bundles a title, reason pills and a text field into one improvements section.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.model

data class ImprovementsViewModel(
    override val slug: String,
    val title: String,
    val reasonPillsViewModel: ReasonPillsViewModel,
    val improvementsTextFieldViewModel: ImprovementsTextFieldViewModel
) : UserFeedbackViewModel
