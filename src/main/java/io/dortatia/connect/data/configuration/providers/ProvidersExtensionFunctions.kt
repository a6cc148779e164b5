/*
 * Classifies a Provider by exact, case-sensitive comparison of its type string with the Provider
 * constants.
 */
package io.dortatia.connect.data.configuration.providers

fun Provider.isNativeProvider(): Boolean =
    type == Provider.TYPE_NATIVE

fun Provider.isOAuthProvider(): Boolean =
    type == Provider.TYPE_OAUTH

/**
 * True for both OAuth variants, unlike isOAuthProvider, which matches only plain oauth.
 */
fun Provider.isExternalAuthProvider(): Boolean =
    type == Provider.TYPE_OAUTH_IMPLICIT_WEB_VIEW || type == Provider.TYPE_OAUTH

fun Provider.isOAuthImplicitWebViewProvider(): Boolean =
    type == Provider.TYPE_OAUTH_IMPLICIT_WEB_VIEW

/**
 * Any other type, including the default empty one, counts as disabled.
 */
fun Provider.isProviderEnabled(): Boolean = when (type) {
    Provider.TYPE_NATIVE -> true
    Provider.TYPE_OAUTH -> true
    Provider.TYPE_OAUTH_IMPLICIT_WEB_VIEW -> true
    else -> false
}
