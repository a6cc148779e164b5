/*
 * Splash screen commands: show an animated splash from a resource id or JSON, or a plain one, or
 * open the next screen or a given intent.
 */
package io.dortatia.connect.splashScreen.view

import android.content.Intent
import android.os.Bundle

interface SplashScreenView {

    fun openActivity(intent: Intent)

    fun openExternalAuthScreen()
    fun openMainScreen(pendingExtras: Bundle?)
    fun openWelcomeScreen()

    fun showAnimatedSplash(splashAnimationResource: Int)
    fun showAnimatedSplash(splashAnimationJson: String)
    fun showNonAnimatedSplash()
}
