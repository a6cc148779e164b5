/*
 * Builds URLs from configuration: an OAuth redirect URI whose scheme comes from a string resource,
 * and page endpoint URLs under the currently selected server.
 */
package app.core.storage

import android.content.res.Resources
import android.net.Uri
import app.config.ConfigStrings
import app.config.ServerUrlSettings
import io.dortatia.ac.de.dvg_duisburg.R

class EndpointBuilder(private val networkConfiguration: ConfigStrings,
                      private val environmentProvider: ServerUrlSettings,
                      private val resources: Resources) {

    val redirectUri: String
        get() = Uri.Builder()
            .scheme(resources.getString(R.string.redirect_uri_scheme))
            .authority("oauth")
            .build()
            .toString();

    fun buildEndpointUrl(endpoint: String): String {
        return Uri.parse(environmentProvider.getCurrentServer()).buildUpon()
            .appendEncodedPath("content")
            .appendEncodedPath("v0")
            .appendEncodedPath("pages")
            .appendEncodedPath(networkConfiguration.organizationId)
            .appendEncodedPath(endpoint)
            .build()
            .toString()
    }
}
