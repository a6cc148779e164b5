/*
 * Groups questions under a slug; RATING and IMPROVEMENTS are the known section slugs.
 */
package io.dortatia.connect.data.feedback

data class Section(
    val slug: String,
    val questions: List<Question>
) {
    companion object {
        const val RATING = "rating"
        const val IMPROVEMENTS = "improvements"
    }
}
