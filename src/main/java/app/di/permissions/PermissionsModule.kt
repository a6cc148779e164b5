/*
 * Dagger module created with the permissions view; it provides that view and binds the
 * PermissionsPresenter interface to PermissionsPresenterImpl, so consumers get the implementation
 * while depending only on the interface.
 */
package app.di.permissions

import app.sidemenu.permissions.presenter.PermissionsPresenter
import app.sidemenu.permissions.presenter.PermissionsPresenterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsView

@Module
class PermissionsModule(private val permissionsView: PermissionsView) {

    @Provides
    fun provideView(): PermissionsView {
        return permissionsView
    }

    @Provides
    fun providePresenter(permissionsPresenter: PermissionsPresenterImpl): PermissionsPresenter {
        return permissionsPresenter
    }
}
