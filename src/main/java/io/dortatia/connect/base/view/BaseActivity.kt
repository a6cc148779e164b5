/*
 * Gives activities direct access to the application's dependency component.
 */
package io.dortatia.connect.base.view

import androidx.appcompat.app.AppCompatActivity
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.base.di.AppComponent

abstract class BaseActivity: AppCompatActivity() {
  /**
   * The component is read from the application on every access, and the cast throws if the
   * application is not a ConnectApplication.
   */
  protected val applicationComponent: AppComponent
    get() = (application as ConnectApplication).appComponent
}
