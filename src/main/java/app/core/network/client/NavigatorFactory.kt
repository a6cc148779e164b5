/*
 * Builds a DialogManager around one activity, which is fixed at construction, plus the three
 * collaborators passed to each createNavigator call.
 */
package app.core.network.client

import android.app.Activity
import app.config.remote.ConfigurationRepository
import app.core.storage.IntentHelper
import app.di.interactor.AccountApi
import app.support.dialog.DialogManager

// Creates the navigator bound to the given activity.
class NavigatorFactory(private val activity: Activity) {

    fun createNavigator(
        intentHelper: IntentHelper,
        backendConfigurationInteractor: ConfigurationRepository,
        userAccountInteractor: AccountApi
    ): DialogManager {
        // Nothing is cached, so every call returns a separate manager for the same activity.
        return DialogManager(
            activity,
            intentHelper,
            backendConfigurationInteractor,
            userAccountInteractor
        )
    }

}
