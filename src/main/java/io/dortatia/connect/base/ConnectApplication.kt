/*
 * Sets up the process: it enables multidex before anything else runs, then builds the app-wide
 * Dagger component on first use and injects itself into it.
 */
package io.dortatia.connect.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import io.dortatia.connect.base.di.AppComponent
import io.dortatia.connect.base.di.AppModule
import io.dortatia.connect.base.di.DaggerAppComponent

class ConnectApplication : Application() {
  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)

    // Must run in attachBaseContext, before onCreate touches classes that may sit in secondary dex
    // files.
    MultiDex.install(this)
  }


  override fun onCreate() {
    super.onCreate()

    appComponent.injectApplication(this)
  }

  /**
   * lazy builds the component once on first access and returns the same graph afterwards, so every
   * scoped binding is shared process-wide.
   */
  val appComponent: AppComponent by lazy {
    DaggerAppComponent.builder()
        .appModule(AppModule(this))
        .build()
  }
}
