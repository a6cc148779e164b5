/*
 * Produces the autocomplete actions object from an AutocompletePresenter taken from placeProvider
 * on each get(). The module is notified of that presenter, and the presenter is then returned as
 * the AutocompleteActions. The component wraps this factory in DoubleCheck, so the presenter is
 * requested once per component.
 */
package app.autocomplete.di;

import app.autocomplete.factories.AutocompleteActions;
import app.autocomplete.factories.AutocompletePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaceRepositoryFactory implements Factory<AutocompleteActions> {
  private final AutocompleteModule module;

  private final Provider<AutocompletePresenter> placeProvider;

  public PlaceRepositoryFactory(AutocompleteModule module, Provider<AutocompletePresenter> placeProvider) {  
    this.module = module;
    this.placeProvider = placeProvider;
  }

  @Override
  public AutocompleteActions get() {  
    return providePlaceRepository(module, placeProvider.get());
  }

  public static PlaceRepositoryFactory create(AutocompleteModule module, Provider<AutocompletePresenter> placeProvider) {  
    return new PlaceRepositoryFactory(module, placeProvider);
  }

  public static AutocompleteActions providePlaceRepository(AutocompleteModule instance, AutocompletePresenter placeRepos) {  
    // The value returned by providePresenter, if any, is discarded, so this call counts only for
    // whatever it does with the presenter. The object returned below is the argument itself.
    instance.providePresenter(placeRepos);
    return Preconditions.checkNotNull(placeRepos, "Cannot return null from a non-@Nullable @Provides method");
  }
}
