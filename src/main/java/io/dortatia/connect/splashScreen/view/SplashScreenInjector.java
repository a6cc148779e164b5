/*
 * Writes the given SplashPresenter directly into the splashPresenter field of a
 * SplashScreenActivity.
 */
package io.dortatia.connect.splashScreen.view;

import app.splash.inject.SplashPresenter;

public final class SplashScreenInjector {
    public static void injectPresenter(SplashScreenActivity instance, SplashPresenter splashPresenter) {
        instance.splashPresenter = splashPresenter;
    }
}
