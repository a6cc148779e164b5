/*
 * Binds TimeStringFormatter to the RelativeTimeFormatter taken from its provider, routed through
 * AppModule.provideTaskTimeFormatter. get() pulls a formatter on each call and forwards it to the
 * static provideRepository, which create()-built instances and direct callers share.
 */
package io.dortatia.connect.base.di;

import app.core.resources.RelativeTimeFormatter;
import app.core.resources.TimeStringFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRepositoryFactory implements Factory<TimeStringFormatter> {
  private final AppModule module;

  private final Provider<RelativeTimeFormatter> repositoryProvider;

  public ProvideRepositoryFactory(AppModule module,
      Provider<RelativeTimeFormatter> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TimeStringFormatter get() {
    return provideRepository(module, repositoryProvider.get());
  }

  public static ProvideRepositoryFactory create(AppModule module,
      Provider<RelativeTimeFormatter> repositoryProvider) {
    return new ProvideRepositoryFactory(module, repositoryProvider);
  }

  /**
   * The module method is called, but the result is the formatter argument itself. A null formatter
   * makes Preconditions throw a NullPointerException with the message below instead of returning
   * null.
   */
  public static TimeStringFormatter provideRepository(AppModule instance,
      RelativeTimeFormatter formatter) {
    // The binding hands back the given implementation itself.
    instance.provideTaskTimeFormatter(formatter);
    return Preconditions.checkNotNull(formatter, "Cannot return null from a non-@Nullable @Provides method");
  }
}
