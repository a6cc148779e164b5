/*
 * Supplies the registration view it was built with and exposes RegisterPresenterImpl as the
 * RegisterPresenter interface.
 */
package account.register.component

import account.register.module.RegisterPresenter
import account.register.module.RegisterPresenterImpl
import io.dortatia.connect.userAccount.register.view.RegisterView

class RegisterModule(private val registerView: RegisterView) {

    fun provideRegisterView(): RegisterView = registerView

    fun providePresenter(registerPresenter: RegisterPresenterImpl): RegisterPresenter = registerPresenter
}
