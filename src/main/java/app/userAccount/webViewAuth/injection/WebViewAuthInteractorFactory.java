/*
 * Supplies the web-view screen contract by taking a presenter from a provider and returning that
 * same object typed as WebViewScreenContract. get() fetches a presenter on every call. The
 * component wraps this factory in DoubleCheck, keeping one contract per component.
 */
package app.userAccount.webViewAuth.injection;

import app.userAccount.webViewAuth.presenter.WebViewScreenContract;
import app.userAccount.webViewAuth.presenter.WebViewScreenPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WebViewAuthInteractorFactory implements Factory<WebViewScreenContract> {
  private final WebViewAuthModule module;

  private final Provider<WebViewScreenPresenter> presenterProvider;

  public WebViewAuthInteractorFactory(WebViewAuthModule module,
                                      Provider<WebViewScreenPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static WebViewAuthInteractorFactory create(WebViewAuthModule module,
                                                    Provider<WebViewScreenPresenter> presenterProvider) {
    return new WebViewAuthInteractorFactory(module, presenterProvider);
  }

  /**
   * The module method's return value is discarded. A null presenter causes a NullPointerException
   * with the message shown, and a presenter that does not implement the contract causes a
   * ClassCastException at the cast.
   */
  public static WebViewScreenContract provideInteractor(WebViewAuthModule instance,
                                                        WebViewScreenPresenter presenter) {
    // The presenter itself is handed out as the contract.
    instance.provideWebViewScreenPresenter(presenter);
    Preconditions.checkNotNull(presenter,
        "Cannot return null from a non-@Nullable @Provides method");
    return (WebViewScreenContract) presenter;
  }

  @Override
  public WebViewScreenContract get() {
    // Because the presenter provider is uncached, each call here would build a new presenter
    // without the outer DoubleCheck.
    return provideInteractor(module, presenterProvider.get());
  }
}
