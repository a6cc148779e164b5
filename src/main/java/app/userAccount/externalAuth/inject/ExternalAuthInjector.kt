/*
 * Declares the method that supplies the external-auth activity's dependencies.
 */
package app.userAccount.externalAuth.inject

import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity

interface ExternalAuthInjector {

    fun inject(activity: ExternalAuthActivity)
}
