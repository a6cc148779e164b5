/*
 * Dagger module holding one TermsUpdateView. It provides that view and exposes the injected
 * TermsUpdatePresenter wherever TermsUpdateContract is requested.
 */
package app.mainscreen.termsupdate.view

import app.mainscreen.termsupdate.presenter.TermsUpdateContract
import app.mainscreen.termsupdate.presenter.TermsUpdatePresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateView

@Module class TermsUpdateModule(private val termsUpdateView: TermsUpdateView) {
    @Provides fun provideView(): TermsUpdateView = termsUpdateView

    @Provides fun providePresenter(termsUpdatePresenter: TermsUpdatePresenter): TermsUpdateContract = termsUpdatePresenter
}
