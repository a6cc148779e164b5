/*
 * Produces the EvdeRelContract for the screen by handing an EvdeRelPresenter to
 * module.providePresenter(). get() asks interactorProvider for a presenter on every call and
 * passes it to the static provideModel, which can also be called directly with a ready presenter.
 * Nothing is cached here; EvdeRelComponent wraps this factory in DoubleCheck, so it runs once per
 * component.
 */
package app.evderel.di;

import app.evderel.presentation.EvdeRelContract;
import app.evderel.presentation.EvdeRelPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelFactory implements Factory<EvdeRelContract> {
  private final EvdeRelModule module;

  private final Provider<EvdeRelPresenter> interactorProvider;

  public ModelFactory(EvdeRelModule module,
      Provider<EvdeRelPresenter> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  public static ModelFactory create(EvdeRelModule module,
      Provider<EvdeRelPresenter> interactorProvider) {
    return new ModelFactory(module, interactorProvider);
  }

  /**
   * The module decides how the presenter becomes a EvdeRelContract. A null result throws
   * NullPointerException here.
   */
  public static EvdeRelContract provideModel(EvdeRelModule instance,
      EvdeRelPresenter interactor) {
    return Preconditions.checkNotNull(
        instance.providePresenter(interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EvdeRelContract get() {
    return provideModel(module, interactorProvider.get());
  }
}
