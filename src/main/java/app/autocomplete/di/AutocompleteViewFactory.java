/*
 * Exposes the view held by AutocompleteModule as an injectable AutocompleteView by calling
 * getView() on each get() and rejecting null with a NullPointerException. The component memoizes
 * this factory through DoubleCheck.
 */
package app.autocomplete.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteView;

public final class AutocompleteViewFactory implements Factory<AutocompleteView> {
  private final AutocompleteModule module;

  public AutocompleteViewFactory(AutocompleteModule module) {  
    this.module = module;
  }

  @Override
  public AutocompleteView get() {  
    return provideView(module);
  }

  public static AutocompleteViewFactory create(AutocompleteModule module) {  
    return new AutocompleteViewFactory(module);
  }

  public static AutocompleteView provideView(AutocompleteModule instance) {  
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
