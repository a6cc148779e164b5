/*
 * Supplies the FeedbackView by calling the module's getView on every get() and throwing a
 * NullPointerException if it returns null; the module is its only input.
 */
package app.userfeedback.di;

import io.dortatia.connect.mainScreen.features.userFeedback.view.FeedbackView;

public final class FeedbackViewFactory implements dagger.internal.Factory<FeedbackView> {
  private final UserFeedbackModule module;

  public FeedbackViewFactory(UserFeedbackModule module) {
    this.module = module;
  }

  public static FeedbackViewFactory create(UserFeedbackModule module) {
    return new FeedbackViewFactory(module);
  }

  public static FeedbackView provideView(UserFeedbackModule module) {
    FeedbackView view = module.getView();
    dagger.internal.Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
    return view;
  }

  @Override
  public FeedbackView get() {
    return provideView(module);
  }
}
