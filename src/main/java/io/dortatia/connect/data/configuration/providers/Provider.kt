/*
 * Describes one sign-in provider; every field has a default, and the extension functions classify
 * it by comparing type with these constants.
 */
package io.dortatia.connect.data.configuration.providers

data class Provider(
    val name: String = "",
    val description: String = "",
    val type: String = "",
    val disclaimer: String? = null,
    val properties: ProviderProperties = ProviderProperties()
) {

    companion object {
        const val TYPE_NATIVE: String = "native"
        const val TYPE_OAUTH: String = "oauth"
        const val TYPE_OAUTH_IMPLICIT_WEB_VIEW: String = "oauth_implicit-web_view"
        /**
         * isProviderEnabled accepts only the three TYPE_ values, so a type of CUBIC or MLOGIN
         * yields false there.
         */
        const val CUBIC: String = "cubic"
        const val MLOGIN: String = "mlogin"
    }
}
