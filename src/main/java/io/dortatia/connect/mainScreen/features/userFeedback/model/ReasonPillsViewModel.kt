/*
 * Wraps a list of reason pills, which defaults to empty.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.model

data class ReasonPillsViewModel(
    override val slug: String = "",
    val reasonPills: List<ReasonPillModel> = listOf()
) : UserFeedbackViewModel
