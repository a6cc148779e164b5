/*
 * Declares the entry point that fills a DeepLinkActivity's dependencies.
 */
package account.deeplink.di

import io.dortatia.connect.userAccount.deepLink.view.DeepLinkActivity

interface DeepLinkInjector {

    fun inject(activity: DeepLinkActivity)
}
