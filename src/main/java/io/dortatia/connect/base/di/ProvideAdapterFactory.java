/*
 * Supplies a UserAccountPersister by taking a SharedPrefsUserAccountPersister from its provider
 * and running it through AppModule.provideUserAccountPersister. get() and the static
 * provideAdapter follow one path, so generated code can use an instance made by create() or call
 * the static method directly.
 */
package io.dortatia.connect.base.di;

import app.di.settings2.SharedPrefsUserAccountPersister;
import app.di.settings2.UserAccountPersister;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdapterFactory implements Factory<UserAccountPersister> {
  private final AppModule module;

  private final Provider<SharedPrefsUserAccountPersister> sourceProvider;

  public ProvideAdapterFactory(AppModule module,
      Provider<SharedPrefsUserAccountPersister> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public UserAccountPersister get() {
    return provideAdapter(module, sourceProvider.get());
  }

  public static ProvideAdapterFactory create(AppModule module,
      Provider<SharedPrefsUserAccountPersister> sourceProvider) {
    return new ProvideAdapterFactory(module, sourceProvider);
  }

  /**
   * The module method is called for whatever effect it has, but its return value is not used.
   * Callers get the reporter argument, and a null argument makes Preconditions throw a
   * NullPointerException with the message below.
   */
  public static UserAccountPersister provideAdapter(AppModule instance,
      SharedPrefsUserAccountPersister reporter) {
    // The binding hands back the given implementation itself.
    instance.provideUserAccountPersister(reporter);
    return Preconditions.checkNotNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
  }
}
