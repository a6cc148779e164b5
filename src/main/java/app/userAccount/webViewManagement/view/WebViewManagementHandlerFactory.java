/*
 * Supplies the WebViewManagementPresenter binding. It takes a WebViewManagementPresenterImpl from
 * its provider and passes it through the module's providePresenter step. The component wraps this
 * factory in DoubleCheck, so get() runs once per component there.
 */
package app.userAccount.webViewManagement.view;

import app.userAccount.webViewManagement.presenter.WebViewManagementPresenter;
import app.userAccount.webViewManagement.presenter.WebViewManagementPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WebViewManagementHandlerFactory implements Factory<WebViewManagementPresenter> {
  private final WebViewManagementModule module;

  private final Provider<WebViewManagementPresenterImpl> presenterProvider;

  public WebViewManagementHandlerFactory(WebViewManagementModule module,
      Provider<WebViewManagementPresenterImpl> presenter) {
    this.module = module;
    this.presenterProvider = presenter;
  }

  /**
   * The module is held directly rather than through a provider, because it is needed on every
   * call.
   */
  public static WebViewManagementHandlerFactory create(WebViewManagementModule module,
      Provider<WebViewManagementPresenterImpl> presenter) {
    return new WebViewManagementHandlerFactory(module, presenter);
  }

  public static WebViewManagementPresenter provideHandler(WebViewManagementModule instance,
      WebViewManagementPresenterImpl presenter) {
    // The module is consulted, but the given presenter itself is what gets provided
    instance.providePresenter(presenter);
    // A null presenter from the provider fails here, so it never reaches the activity.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebViewManagementPresenter get() {
    return provideHandler(module, presenterProvider.get());
  }
}
