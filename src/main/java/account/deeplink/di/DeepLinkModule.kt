/*
 * Dagger module that hands out the view given at construction and binds the deep link contract to
 * the presenter.
 */
package account.deeplink.di

import dagger.Module
import dagger.Provides
import account.deeplink.presenter.DeepLinkContract
import account.deeplink.presenter.DeepLinkPresenter
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkView

@Module
class DeepLinkModule(private val deepLinkView: DeepLinkView) {

    @Provides
    fun provideView(): DeepLinkView {
        return deepLinkView
    }

    /**
     * Anyone asking for DeepLinkContract receives the DeepLinkPresenter that Dagger builds.
     */
    @Provides
    fun providePresenter(deepLinkPresenter: DeepLinkPresenter): DeepLinkContract {
        return deepLinkPresenter
    }
}
