/*
 * Supplies the UserFeedbackView by passing the presenter from the injected provider to the module,
 * then returning that same presenter object as the view. Every get() asks the presenter provider
 * again, and any caching comes from the wrapper around this factory.
 */
package app.userfeedback.di;

import app.feedback.presenter.UserFeedbackPresenter;
import app.feedback.presenter.UserFeedbackView;

public final class CoordinatorFactory implements dagger.internal.Factory<UserFeedbackView> {
  private final UserFeedbackModule module;
  private final javax.inject.Provider<UserFeedbackPresenter> presenterFactoryProvider;

  public CoordinatorFactory(UserFeedbackModule module, javax.inject.Provider<UserFeedbackPresenter> presenterFactoryProvider) {
    this.module = module;
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static CoordinatorFactory create(UserFeedbackModule module, javax.inject.Provider<UserFeedbackPresenter> presenterFactoryProvider) {
    return new CoordinatorFactory(module, presenterFactoryProvider);
  }

  /**
   * The null check runs after module.providePresenter, so a null presenter reaches the module
   * before the NullPointerException is thrown.
   */
  public static UserFeedbackView provideCoordinator(UserFeedbackModule module, UserFeedbackPresenter presenter) {
    module.providePresenter(presenter);
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  @Override
  public UserFeedbackView get() {
    return provideCoordinator(module, presenterFactoryProvider.get());
  }
}
