/*
 * Supplies the deep-link view by calling the module's provideView on every get(); any caching is
 * left to whoever wraps this factory.
 */
package account.deeplink.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkView;

public final class DeepLinkViewFactory implements Factory<DeepLinkView> {
    private final DeepLinkModule module;

    public DeepLinkViewFactory(DeepLinkModule module) {
        this.module = module;
    }

    public static DeepLinkViewFactory create(DeepLinkModule module) {
        return new DeepLinkViewFactory(module);
    }

    /**
     * A null view from the module throws NullPointerException instead of being returned.
     */
    public static DeepLinkView provideView(DeepLinkModule module) {
        return (DeepLinkView)Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeepLinkView get() {
        return provideView(module);
    }
}
