/*
 * Hint and character limit for the improvements text field; every property has a default.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.model

data class ImprovementsTextFieldViewModel(
    override val slug: String = "",
    val hint: String = "",
    val characterLimit: Int = 0
) : UserFeedbackViewModel
