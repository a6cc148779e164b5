/*
 * Carries a question's type settings, holding only a character limit, with 400 as the companion's
 * default.
 */
package io.dortatia.connect.data.feedback

data class TypeProperties(
    val charactersLimit: Int
) {
    companion object {
        const val DEFAULT_CHARACTER_LIMIT = 400
    }
}
