/*
 * Describes one selectable answer, keyed by its slug; title and icon may be null.
 */
package io.dortatia.connect.data.feedback

data class Option(
    val slug: String,
    val title: String?,
    val icon: String?
)
