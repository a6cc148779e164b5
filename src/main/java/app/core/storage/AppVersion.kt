/*
 * Reads the app's version name once, at construction, from the package manager's info for the
 * application's own package; a missing package becomes a RuntimeException carrying the original
 * message.
 */
package app.core.storage

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class AppVersion(private val application: Application) {
    val versionName: String = packageInfo.versionName

    private val packageInfo: PackageInfo
        get() {
            try {
                return application.packageManager.getPackageInfo(application.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("Could not get package name: $e")
            }

        }
}
