package app.evderel.di;

import app.evderel.mapping.EvdeRelModelMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls provideEvdeRelModelMapper() again. The component wraps this factory in
 * DoubleCheck, so there it runs only once.
 */
public final class ModeStateFactory implements Factory<EvdeRelModelMapper> {
  private final EvdeRelModule module;

  public ModeStateFactory(EvdeRelModule module) {
    this.module = module;
  }

  public static ModeStateFactory create(EvdeRelModule module) {
    return new ModeStateFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here instead of being injected.
   */
  public static EvdeRelModelMapper provideState(EvdeRelModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEvdeRelModelMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EvdeRelModelMapper get() {
    return provideState(module);
  }
}
