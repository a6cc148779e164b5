/*
 * Adds organization, language, user-agent and installation headers to every OkHttp request. It
 * also adds email and token headers while a user is logged in.
 */
package app.network

import app.di.settings2.UserAccountPersister
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(
        private val organizationId: String,
        private val languageHeader: String,
        private val userAgentHeader: String,
        private val installationId: String,
        private val userAccountPersisterHelper: UserAccountPersister
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        // The old User-Agent is removed first because addHeader appends rather than replaces, so
        // only this value is sent.
        newRequest.removeHeader("User-Agent")
        newRequest.addHeader("X-Organization-Id", organizationId)
        newRequest.addHeader("Accept-Language", languageHeader)
        newRequest.addHeader("User-Agent", userAgentHeader)
        newRequest.addHeader("X-Installation-Id", installationId)
        // Login is checked on each request, so a login or logout applies from the next call
        // without rebuilding the client.
        if (userAccountPersisterHelper.isLoggedIn()) {
            newRequest.addHeader("X-User-Email", userAccountPersisterHelper.getEmail())
            newRequest.addHeader("X-User-Token", userAccountPersisterHelper.getAuthenticationToken())
        }
        return chain.proceed(newRequest.build())
    }
}
