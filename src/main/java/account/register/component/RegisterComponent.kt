/*
 * Declares injection of the registration activity's dependencies.
 */
package account.register.component

import io.dortatia.connect.userAccount.register.view.RegisterActivity

interface RegisterComponent {

    fun inject(activity: RegisterActivity)
}
