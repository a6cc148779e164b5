/*
 * One selectable reason; isSelected is mutable and counts in equals and hashCode.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.model

data class ReasonPillModel(
    override val slug: String,
    val reason: String,
    var isSelected: Boolean = false
) : UserFeedbackViewModel
