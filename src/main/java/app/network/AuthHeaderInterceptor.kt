package app.network

import app.di.settings2.UserAccountPersister
import h.a0
import h.i0

/**
 * The organization, language, user-agent and installation values are fixed per instance; only the
 * user headers depend on the login state.
 */
class AuthHeaderInterceptor(
        private val organizationId: String,
        private val languageHeader: String,
        private val userAgentHeader: String,
        private val installationId: String,
        private val userAccountPersisterHelper: UserAccountPersister
) : a0 {

    override fun a(chain: a0.a): i0 {
        val newRequest = chain.g().h()
        newRequest.g("User-Agent")
        newRequest.a("X-Organization-Id", organizationId)
        newRequest.a("Accept-Language", languageHeader)
        newRequest.a("User-Agent", userAgentHeader)
        newRequest.a("X-Installation-Id", installationId)
        // Email and token are read and attached only while isLoggedIn() is true; signed-out
        // requests carry neither.
        if (userAccountPersisterHelper.isLoggedIn()) {
            newRequest.a("X-User-Email", userAccountPersisterHelper.getEmail())
            newRequest.a("X-User-Token", userAccountPersisterHelper.getAuthenticationToken())
        }
        return chain.d(newRequest.b())
    }
}
