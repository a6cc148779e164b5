/*
 * Supplies the autocomplete result mapper for injection by fetching Resources from its provider on
 * every get() and passing them to the module's provideMapper. The static create and provideMapper
 * methods let generated component code build the factory or call the module directly.
 * DaggerAutocompleteComponent wraps this factory in DoubleCheck, so within one component the
 * mapper is built only once.
 */
package app.autocomplete.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper;
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel;

import java.util.List;

import javax.inject.Provider;

public final class AutocompleteMapperFactory implements Factory<BasePlaceListMapper<List<AutocompleteModel>>> {
  private final AutocompleteModule module;

  private final Provider<Resources> resourcesProvider;

  public AutocompleteMapperFactory(AutocompleteModule module, Provider<Resources> resourcesProvider) {  
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public BasePlaceListMapper<List<AutocompleteModel>> get() {  
    return provideMapper(module, resourcesProvider.get());
  }

  public static AutocompleteMapperFactory create(AutocompleteModule module, Provider<Resources> resourcesProvider) {  
    return new AutocompleteMapperFactory(module, resourcesProvider);
  }

  public static BasePlaceListMapper<List<AutocompleteModel>> provideMapper(AutocompleteModule instance, Resources resources) {  
    // A null mapper from the module stops here with a NullPointerException carrying this message,
    // rather than reaching the presenter.
    return Preconditions.checkNotNull(instance.provideMapper(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
