/*
 * Gives the title and description text of a deprecation, plus an optional Link.
 */
package io.dortatia.connect.data.deprecation

import io.dortatia.connect.data.links.Link

data class DeprecationNotice(
    val title: String,
    val description: String,
    val link: Link?
)
