/*
 * Supplies SecureStorage from AppModule.provideNetworkClient, which takes no inputs, so this
 * factory holds only the module.
 */
package io.dortatia.connect.base.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideClientFactory implements Factory<secure.storage.core.SecureStorage> {
  private final AppModule module;

  public ProvideClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public secure.storage.core.SecureStorage get() {
    return provideClient(module);
  }

  public static ProvideClientFactory create(AppModule module) {
    return new ProvideClientFactory(module);
  }

  public static secure.storage.core.SecureStorage provideClient(AppModule instance) {
    // A null result from the module throws a NullPointerException here instead of reaching
    // whatever is being built.
    return Preconditions.checkNotNull(instance.provideNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
