/*
 * Nullable Android deep link URL and package name, plus an appName defaulting to empty.
 */
package io.dortatia.connect.data.links

data class Link(
    val androidDeepLinkUrl: String?,
    val androidPackageName: String?,
    val appName: String = ""
)
