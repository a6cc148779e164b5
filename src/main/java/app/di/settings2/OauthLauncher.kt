/*
 * Starts an OAuth authorization-code request through AppAuth, built from a full authorization URL.
 * The client_id is read from the URL's query. Removing client_id and response_type leaves the
 * authorization endpoint, and the redirect URI comes from configuration. The request's code
 * verifier is written back to the configuration repository.
 */
package app.di.settings2

import android.app.Activity
import android.app.PendingIntent
import android.net.Uri
import app.config.remote.ConfigurationRepository
import app.core.storage.removeQueryParameters
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

class OauthLauncher(
    private val activity: Activity,
    private val backendConfigurationInteractor: ConfigurationRepository
) {

    fun launchAuthorization(url: String) {
        val uri = Uri.parse(url)
        // A URL without client_id yields an empty client id rather than failing.
        val clientId = uri.getQueryParameter("client_id") ?: ""
        val newUri = uri.removeQueryParameters("client_id", "response_type")
        val serviceConfiguration = AuthorizationServiceConfiguration(
            newUri,
            Uri.EMPTY,
            null
        )

        val builder = AuthorizationRequest.Builder(
            serviceConfiguration,
            clientId,
            "code",
            Uri.parse(backendConfigurationInteractor.redirectUri)
        )
        if (!backendConfigurationInteractor.supportsPkce()) {
            // The AppAuth builder generates a verifier by default; setting it to null sends the
            // request without PKCE.
            builder.setCodeVerifier(null)
        }

        val authorizationRequest = builder.build()
        // Holds the verifier for later, or null when PKCE is off.
        backendConfigurationInteractor.selectedProviderName =
            authorizationRequest.codeVerifier

        val canceledIntent = DeepLinkActivity.newIntent(activity)
        // Request code 0 with FLAG_UPDATE_CURRENT means every launch reuses the same pending
        // intent and replaces its extras.
        val canceledPendingIntent = PendingIntent.getActivity(
            activity, 0, canceledIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val authorizationService = AuthorizationService(activity)
        authorizationService.performAuthorizationRequest(authorizationRequest, canceledPendingIntent)
    }
}
