/*
 * Declares the injection entry point that fills a LegalActivity's dependencies.
 */
package app.di.legal

import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity

interface LegalActivityInjector {

    fun inject(activity: LegalActivity)
}
