/*
 * Supplies the feedback mapper by fetching a RatingPrompt from the source provider and passing it
 * to the module's createMapper. Each get() fetches a prompt and calls createMapper again, and
 * nothing is cached here.
 */
package app.userfeedback.di;

import app.booking.route.RatingPrompt;

import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper;
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel;

import java.util.List;

public final class FeedbackMapperFactory implements dagger.internal.Factory<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> {
  private final UserFeedbackModule module;
  private final javax.inject.Provider<RatingPrompt> sourceProvider;

  public FeedbackMapperFactory(UserFeedbackModule module, javax.inject.Provider<RatingPrompt> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static FeedbackMapperFactory create(UserFeedbackModule module, javax.inject.Provider<RatingPrompt> sourceProvider) {
    return new FeedbackMapperFactory(module, sourceProvider);
  }

  public static BaseUserFeedbackMapper<List<UserFeedbackViewModel>> provideMapper(UserFeedbackModule module, RatingPrompt prompt) {
    BaseUserFeedbackMapper<List<UserFeedbackViewModel>> mapper = module.createMapper(prompt);
    // A null from createMapper fails here with a NullPointerException carrying this message,
    // instead of reaching the presenter as a null dependency.
    dagger.internal.Preconditions.checkNotNull(mapper, "Cannot return null from a non-@Nullable @Provides method");
    return mapper;
  }

  @Override
  public BaseUserFeedbackMapper<List<UserFeedbackViewModel>> get() {
    return provideMapper(module, sourceProvider.get());
  }
}
