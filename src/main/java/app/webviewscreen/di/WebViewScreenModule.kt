/*
 * Connects the web-view screen's view to its presenter: the module holds the view passed in when
 * it is built, and Dagger constructs WebViewScreenPresenterImpl against that view.
 */
package app.webviewscreen.di

import app.webviewscreen.presenter.WebViewScreenPresenter
import app.webviewscreen.presenter.WebViewScreenPresenterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.webViewScreen.view.WebViewScreenView

@Module
class WebViewScreenModule(private val webViewScreenView: WebViewScreenView) {
  @Provides
  fun provideWebViewScreenView(): WebViewScreenView = webViewScreenView

  /**
   * Activity scope keeps a single presenter per component, so every injection point in that
   * activity gets the same instance.
   */
  @Provides
  @ActivityScope
  fun providePresenter(webViewScreenPresenter: WebViewScreenPresenterImpl): WebViewScreenPresenter = webViewScreenPresenter
}
