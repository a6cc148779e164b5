/*
 * Declares how dependencies are injected into the welcome activity.
 */
package app.userAccount.welcome.view

import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity

interface WelcomeInjector {
    fun inject(activity: WelcomeActivity)
}
