/*
 * Declares injection of the login activity's dependencies.
 */
package app.login.di2

import io.dortatia.connect.userAccount.login.view.LoginActivity

interface LoginComponent {

    fun inject(activity: LoginActivity)
}
