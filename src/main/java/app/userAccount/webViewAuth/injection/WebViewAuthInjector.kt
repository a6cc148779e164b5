/*
 * Declares a Dagger subcomponent that injects a WebViewAuthActivity using WebViewAuthModule's
 * bindings.
 */
package app.userAccount.webViewAuth.injection

import dagger.Subcomponent
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity

@Subcomponent(modules = [(WebViewAuthModule::class)])
interface WebViewAuthInjector {

    fun inject(webViewAuthActivity: WebViewAuthActivity)
}
