/*
 * Supplies a RatingPrompt by reading a RatingPromptStore from its provider and passing it to the
 * module's provideUserFeedbackInteractor method. It then returns the store itself as the prompt,
 * which compiles only because RatingPromptStore is assignable to RatingPrompt. Each get reads the
 * store provider again.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.booking.route.RatingPrompt;
import app.booking.route.RatingPromptStore;
import javax.inject.Provider;

public final class ProvideRouterFactory implements Factory<RatingPrompt> {
  private final MainScreenModule module;

  private final Provider<RatingPromptStore> userFeedbackStoreProvider;

  public ProvideRouterFactory(MainScreenModule module,
      Provider<RatingPromptStore> userFeedbackStoreProvider) {
    this.module = module;
    this.userFeedbackStoreProvider = userFeedbackStoreProvider;
  }

  @Override
  public RatingPrompt get() {
    return provideUserFeedbackInteractor(module, userFeedbackStoreProvider.get());
  }

  public static ProvideRouterFactory create(MainScreenModule module,
      Provider<RatingPromptStore> userFeedbackStoreProvider) {
    return new ProvideRouterFactory(module, userFeedbackStoreProvider);
  }

  public static RatingPrompt provideUserFeedbackInteractor(MainScreenModule instance,
      RatingPromptStore userFeedbackStore) {
    instance.provideUserFeedbackInteractor(userFeedbackStore);
    // A null store fails here with NullPointerException; the module call's result has no part in
    // what is returned.
    return Preconditions.checkNotNull(userFeedbackStore, "Cannot return null from a non-@Nullable @Provides method");
  }
}
