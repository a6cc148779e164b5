/*
 * Dagger module created with the legal screen's view; it provides that view and binds the
 * LegalPresenter interface to LegalPresenterImpl, so injected code only sees the interface.
 */
package app.di.legal

import app.di.legal.presenter.LegalPresenter
import app.di.legal.presenter.LegalPresenterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalView

@Module
class LegalModule(private val legalView: LegalView) {

    @Provides
    fun provideView(): LegalView {
        return legalView
    }

    @Provides
    fun providePresenter(legalPresenter: LegalPresenterImpl): LegalPresenter {
        return legalPresenter
    }
}
