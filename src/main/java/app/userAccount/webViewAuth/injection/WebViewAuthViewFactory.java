/*
 * Supplies the web-view authentication view by asking the module on every get() and rejecting
 * null. Reuse of the view comes only from the DoubleCheck wrapper the component applies.
 */
package app.userAccount.webViewAuth.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView;

public final class WebViewAuthViewFactory implements Factory<WebViewAuthView> {
  private final WebViewAuthModule module;

  public WebViewAuthViewFactory(WebViewAuthModule module) {
    this.module = module;
  }

  public static WebViewAuthViewFactory create(WebViewAuthModule module) {
    return new WebViewAuthViewFactory(module);
  }

  public static WebViewAuthView provideView(WebViewAuthModule instance) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.getWebViewAuthView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebViewAuthView get() {
    return provideView(module);
  }
}
