/*
 * Supplies the splash screen's object graph: the view passed to the constructor, the shared Google
 * Play Services checker, and the concrete presenter exposed as SplashPresenter.
 */
package app.splash.di

import app.splash.inject.SplashPresenter
import app.splash.inject.SplashScreenPresenter
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Module
import dagger.Provides
import io.dortatia.connect.splashScreen.view.SplashScreenView

@Module
class SplashScreenModule(private val splashScreenView: SplashScreenView) {

    /**
     * Anyone asking for SplashPresenter gets the SplashScreenPresenter instance that Dagger builds
     * for this component.
     */
    @Provides
    fun providePresenter(splashPresenter: SplashScreenPresenter): SplashPresenter {
        return splashPresenter
    }

    @Provides
    fun provideGoogleApiAvailability(): GoogleApiAvailability {
        return GoogleApiAvailability.getInstance()
    }

    @Provides
    fun provideSplashScreenView(): SplashScreenView {
        return splashScreenView
    }
}
