/*
 * Started by a notification tap, this service forwards the notification's extras to an activity
 * and then stops. When MainScreenActivity reports itself active, onStartCommand opens it directly;
 * otherwise it goes through SplashScreenActivity. The extras are passed either way.
 */
package io.dortatia.connect.base.pushNotifications

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.splashScreen.view.SplashScreenActivity

class LauncherService : Service() {

    /**
     * Binding is not supported, so the service can only be started.
     */
    override fun onBind(intent: Intent) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (MainScreenActivity.isActive()) {
            // Extras are null when the intent is null.
            startActivity(MainScreenActivity.createIntent(this, intent?.extras))
        } else {
            startActivity(SplashScreenActivity.createIntent(this, intent?.extras))
        }
        // Each tap's work ends here, so the service stops and is not restarted.
        stopSelf(startId)

        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * Copies every entry of extras into the intent that starts this service.
         */
        fun createIntent(context: Context, extras: Bundle): Intent {
            val intent = Intent(context, LauncherService::class.java)
            intent.putExtras(extras)
            return intent
        }
    }
}
