/*
 * Creates Intents for viewing URIs and for opening links in other apps. getDeepLinkIntent either
 * launches an installed app with the link URI, sends the user to the store listing, or falls back
 * to a plain view intent on the deep link URL. The store path prefers a market: URI and uses the
 * web store URL when no activity resolves it.
 */
package app.core.storage

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import io.dortatia.connect.data.links.Link

class IntentHelper(private val context: Application) {

    fun buildIntent(action: String, data: String): Intent {
        val uri = Uri.parse(data)
        return createViewIntent(action, uri)
    }

    private fun createViewIntent(action: String, uri: Uri): Intent {
        return Intent(action, uri)
    }

    fun getDeepLinkIntent(link: Link): Intent {

        // A null deep link URL is parsed as an empty string instead of failing.
        val uri = Uri.parse(link.androidDeepLinkUrl ?: "")
        val universalLinkIntent = createViewIntent(Intent.ACTION_VIEW, uri)
        val androidPackageName = link.androidPackageName

        if (androidPackageName == null) return universalLinkIntent

        val deepLinkIntent = if (isAppInstalled(androidPackageName)) {
            createLaunchIntent(androidPackageName, uri)
        } else {
            createMarketIntent(androidPackageName)
        }

        // The launch intent is null when the package has no launcher activity; the plain view
        // intent is used then.
        return deepLinkIntent ?: universalLinkIntent
    }

    private fun isAppInstalled(uri: String): Boolean {
        // Scans every installed application for a matching package name.
        return context.packageManager
            .getInstalledApplications(PackageManager.GET_META_DATA)
            .any { it.packageName == uri }
    }

    private fun createLaunchIntent(packageName: String, data: Uri): Intent? {
        val pm = context.packageManager
        val launchIntent = pm.getLaunchIntentForPackage(packageName)
        launchIntent?.data = data
        return launchIntent
    }

    fun createMarketIntent(applicationId: String): Intent {
        val intentMarket = createViewIntent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$applicationId"))
        return if (canResolve(intentMarket)) intentMarket else createPlayStoreIntent(applicationId)
    }

    private fun createPlayStoreIntent(applicationId: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$applicationId"))
    }

    fun canResolve(intent: Intent): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }
}
