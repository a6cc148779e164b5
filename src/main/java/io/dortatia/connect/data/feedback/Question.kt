/*
 * Describes one form question with its type, slug, optional type settings and selectable options.
 */
package io.dortatia.connect.data.feedback

data class Question(
    val title: String,
    val comment: String?,
    val type: String,
    val typeProperties: TypeProperties?,
    val variableCategory: String,
    val slug: String,
    val options: List<Option>
) {
    /**
     * Known question slugs for the improvement pills and the free-text improvement field.
     */
    companion object {
        const val REASON_PILLS = "multiple_ride_improvements"
        const val TEXT_FIELD = "tell_more_improvement_text"
    }
}
