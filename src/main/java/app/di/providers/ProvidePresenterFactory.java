/*
 * Supplies a places history interactor by reading a PlacesHistoryStore from its provider and
 * passing it to the module. The store itself is returned as the interactor, which the compiler
 * accepts only because PlacesHistoryStore is assignable to PlacesHistoryInteractor. There is no
 * caching in this factory.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.booking.route.PlacesHistoryInteractor;
import app.booking.route.PlacesHistoryStore;
import javax.inject.Provider;

public final class ProvidePresenterFactory implements Factory<PlacesHistoryInteractor> {
  private final MainScreenModule module;

  private final Provider<PlacesHistoryStore> placesHistoryStoreProvider;

  public ProvidePresenterFactory(MainScreenModule module,
      Provider<PlacesHistoryStore> placesHistoryStoreProvider) {
    this.module = module;
    this.placesHistoryStoreProvider = placesHistoryStoreProvider;
  }

  @Override
  public PlacesHistoryInteractor get() {
    return providePlacesHistoryInteractor(module, placesHistoryStoreProvider.get());
  }

  public static ProvidePresenterFactory create(MainScreenModule module,
      Provider<PlacesHistoryStore> placesHistoryStoreProvider) {
    return new ProvidePresenterFactory(module, placesHistoryStoreProvider);
  }

  public static PlacesHistoryInteractor providePlacesHistoryInteractor(MainScreenModule instance,
      PlacesHistoryStore placesHistoryStore) {
    // The module's return value is dropped. The same store object is handed back after a null
    // check, so get returns exactly what the store provider returned.
    instance.providePlacesHistoryInteractor(placesHistoryStore);
    return Preconditions.checkNotNull(placesHistoryStore, "Cannot return null from a non-@Nullable @Provides method");
  }
}
