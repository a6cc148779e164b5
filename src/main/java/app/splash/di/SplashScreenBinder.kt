/*
 * Dagger subcomponent that injects SplashScreenModule's bindings into a SplashScreenActivity.
 */
package app.splash.di

import dagger.Subcomponent
import io.dortatia.connect.splashScreen.view.SplashScreenActivity

@Subcomponent(modules = [SplashScreenModule::class])
interface SplashScreenBinder {

    fun bind(view: SplashScreenActivity)
}
