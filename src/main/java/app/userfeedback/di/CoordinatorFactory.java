package app.userfeedback.di;

import app.feedback.presenter.UserFeedbackPresenter;
import app.feedback.presenter.UserFeedbackView;

public final class CoordinatorFactory implements d.b.c_2<UserFeedbackView> {
  private final UserFeedbackModule module;
  private final g.a.a<UserFeedbackPresenter> presenterFactoryProvider;

  public CoordinatorFactory(UserFeedbackModule module, g.a.a<UserFeedbackPresenter> presenterFactoryProvider) {
    this.module = module;
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static CoordinatorFactory create(UserFeedbackModule module, g.a.a<UserFeedbackPresenter> presenterFactoryProvider) {
    return new CoordinatorFactory(module, presenterFactoryProvider);
  }

  /**
   * After module.providePresenter sees the presenter, that same object is returned as the
   * UserFeedbackView. This compiles only while UserFeedbackPresenter is a UserFeedbackView.
   */
  public static UserFeedbackView provideCoordinator(UserFeedbackModule module, UserFeedbackPresenter presenter) {
    module.providePresenter(presenter);
    d.b.f_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  @Override
  public UserFeedbackView get() {
    return provideCoordinator(module, presenterFactoryProvider.get());
  }
}
