/*
 * Builds an EndpointBuilder by handing ConfigStrings, ServerUrlSettings and Resources to
 * AppModule.provideNetworkInteractor. Each get() asks all three providers again, in that order.
 * Whether the inputs are shared or fresh therefore depends on how those providers are scoped, not
 * on this factory.
 */
package io.dortatia.connect.base.di;

import android.content.res.Resources;

import app.config.ConfigStrings;
import app.config.ServerUrlSettings;
import app.core.storage.EndpointBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConfigFactory implements Factory<EndpointBuilder> {
  private final AppModule module;

  private final Provider<ConfigStrings> clientProvider;

  private final Provider<ServerUrlSettings> settingsProvider;

  private final Provider<Resources> resourcesProvider;

  public ProvideConfigFactory(AppModule module, Provider<ConfigStrings> clientProvider,
      Provider<ServerUrlSettings> settingsProvider, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public EndpointBuilder get() {
    return provideConfig(module, clientProvider.get(), settingsProvider.get(), resourcesProvider.get());
  }

  public static ProvideConfigFactory create(AppModule module, Provider<ConfigStrings> clientProvider,
      Provider<ServerUrlSettings> settingsProvider, Provider<Resources> resourcesProvider) {
    return new ProvideConfigFactory(module, clientProvider, settingsProvider, resourcesProvider);
  }

  /**
   * Arguments are passed by position to the module method: ConfigStrings first, then
   * ServerUrlSettings, then Resources. If the module returns null, Preconditions throws a
   * NullPointerException carrying the message below.
   */
  public static EndpointBuilder provideConfig(AppModule instance, ConfigStrings json,
      ServerUrlSettings settings, Resources resources) {
    return Preconditions.checkNotNull(instance.provideNetworkInteractor(json, settings, resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
