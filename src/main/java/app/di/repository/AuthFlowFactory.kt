/*
 * Builds an OauthLauncher tied to the activity given at construction, paired with the
 * configuration repository passed on each call.
 */
package app.di.repository

import android.app.Activity
import app.config.remote.ConfigurationRepository
import app.di.settings2.OauthLauncher

class AuthFlowFactory(private val activity: Activity) {

    fun createOauthLauncher(backendConfigurationInteractor: ConfigurationRepository) = OauthLauncher(
        activity,
        backendConfigurationInteractor
    )
}
