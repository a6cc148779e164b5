/*
 * Provides the WebViewManagementView held by WebViewManagementModule, and throws if the module's
 * getView() returns null. get() and the static provideView share that path, and the component
 * caches the result with DoubleCheck.
 */
package app.userAccount.webViewManagement.view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementView;

public final class WebViewManagementViewFactory implements Factory<WebViewManagementView> {
  private final WebViewManagementModule module;

  public WebViewManagementViewFactory(WebViewManagementModule module) {
    this.module = module;
  }

  public static WebViewManagementViewFactory create(WebViewManagementModule module) {
    return new WebViewManagementViewFactory(module);
  }

  public static WebViewManagementView provideView(WebViewManagementModule instance) {
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebViewManagementView get() {
    return provideView(module);
  }
}
