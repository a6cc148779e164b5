/*
 * Adds deep link handling to the shared user account contract.
 */
package account.deeplink.presenter

import account.oauth.base.BaseUserAccountContract
import android.net.Uri

interface DeepLinkContract : BaseUserAccountContract {

    fun handleDeepLink(data: Uri?)
}
