package app.userfeedback.di;

import app.booking.route.RatingPrompt;

import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper;
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel;

import java.util.List;

/**
 * Supplies the feedback mapper, which the module builds from a RatingPrompt.
 */
public final class FeedbackMapperFactory implements d.b.c_2<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> {
  private final UserFeedbackModule module;
  private final g.a.a<RatingPrompt> sourceProvider;

  public FeedbackMapperFactory(UserFeedbackModule module, g.a.a<RatingPrompt> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static FeedbackMapperFactory create(UserFeedbackModule module, g.a.a<RatingPrompt> sourceProvider) {
    return new FeedbackMapperFactory(module, sourceProvider);
  }

  public static BaseUserFeedbackMapper<List<UserFeedbackViewModel>> provideMapper(UserFeedbackModule module, RatingPrompt prompt) {
    BaseUserFeedbackMapper<List<UserFeedbackViewModel>> mapper = module.createMapper(prompt);
    d.b.f_2.c(mapper, "Cannot return null from a non-@Nullable @Provides method");
    return mapper;
  }

  @Override
  public BaseUserFeedbackMapper<List<UserFeedbackViewModel>> get() {
    // The prompt is fetched again on each get() and handed to module.createMapper, so the mapper
    // follows whatever the component returns at that moment.
    return provideMapper(module, sourceProvider.get());
  }
}
