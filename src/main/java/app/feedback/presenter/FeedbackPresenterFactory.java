/*
 * Builds a UserFeedbackPresenter from ten injected providers. The constructor and the static
 * create only store the providers, and nothing is fetched until get() runs. Each get() call asks
 * every provider once, in constructor-parameter order, and passes the ten values to newInstance,
 * which calls the presenter constructor in that same order. No instance is kept, so two get()
 * calls yield two presenters unless the caller wraps this factory in a caching provider.
 */
package app.feedback.presenter;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.RatingPrompt;
import app.config.AppConfiguration;
import app.core.resources.Clock;
import app.core.storage.IntentHelper;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;

import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper;
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel;
import io.dortatia.connect.mainScreen.features.userFeedback.view.FeedbackView;

import java.util.List;

public final class FeedbackPresenterFactory implements dagger.internal.Factory<UserFeedbackPresenter> {
  private final javax.inject.Provider<FeedbackView> viewProvider;

  private final javax.inject.Provider<RatingPrompt> sourceProvider;

  private final javax.inject.Provider<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> mapperProvider;

  private final javax.inject.Provider<MainScreenRouter> repositoryProvider;

  private final javax.inject.Provider<AppConfiguration> preferencesProvider;

  private final javax.inject.Provider<Resources> resourcesProvider;

  /**
   * Provider of IntentHelper; its value becomes the seventh presenter argument, the one
   * newInstance names analytics. Field and parameter names differ from their types, so position
   * alone links a provider to its slot.
   */
  private final javax.inject.Provider<IntentHelper> analyticsProvider;

  private final javax.inject.Provider<AnalyticsSender> navigationProvider;

  private final javax.inject.Provider<Clock> screenProvider;

  private final javax.inject.Provider<DialogManager> presenterProvider;

  public FeedbackPresenterFactory(javax.inject.Provider<FeedbackView> viewProvider,
      javax.inject.Provider<RatingPrompt> sourceProvider,
      javax.inject.Provider<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> mapperProvider,
      javax.inject.Provider<MainScreenRouter> repositoryProvider,
      javax.inject.Provider<AppConfiguration> preferencesProvider,
      javax.inject.Provider<Resources> resourcesProvider, javax.inject.Provider<IntentHelper> analyticsProvider,
      javax.inject.Provider<AnalyticsSender> navigationProvider, javax.inject.Provider<Clock> screenProvider,
      javax.inject.Provider<DialogManager> presenterProvider) {
    this.viewProvider = viewProvider;
    this.sourceProvider = sourceProvider;
    this.mapperProvider = mapperProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.resourcesProvider = resourcesProvider;
    this.analyticsProvider = analyticsProvider;
    this.navigationProvider = navigationProvider;
    this.screenProvider = screenProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same ten providers in the same order.
   */
  public static FeedbackPresenterFactory create(javax.inject.Provider<FeedbackView> viewProvider,
      javax.inject.Provider<RatingPrompt> sourceProvider,
      javax.inject.Provider<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> mapperProvider,
      javax.inject.Provider<MainScreenRouter> repositoryProvider,
      javax.inject.Provider<AppConfiguration> preferencesProvider,
      javax.inject.Provider<Resources> resourcesProvider, javax.inject.Provider<IntentHelper> analyticsProvider,
      javax.inject.Provider<AnalyticsSender> navigationProvider, javax.inject.Provider<Clock> screenProvider,
      javax.inject.Provider<DialogManager> presenterProvider) {
    return new FeedbackPresenterFactory(viewProvider, sourceProvider, mapperProvider, repositoryProvider, preferencesProvider, resourcesProvider, analyticsProvider, navigationProvider, screenProvider, presenterProvider);
  }

  /**
   * Builds a presenter from ready instances without any providers. get() routes through here, so
   * both paths share one constructor call and one argument order.
   */
  public static UserFeedbackPresenter newInstance(FeedbackView view, RatingPrompt source,
      BaseUserFeedbackMapper<List<UserFeedbackViewModel>> mapper, MainScreenRouter repository,
      AppConfiguration preferences, Resources resources, IntentHelper analytics,
      AnalyticsSender navigation, Clock screen, DialogManager presenter) {
    return new UserFeedbackPresenter(view, source, mapper, repository, preferences, resources, analytics, navigation, screen, presenter);
  }

  @Override
  public UserFeedbackPresenter get() {
    // Java evaluates arguments left to right. If one provider throws, the providers before it have
    // already been asked, and no presenter is built.
    return newInstance(viewProvider.get(), sourceProvider.get(), mapperProvider.get(), repositoryProvider.get(), preferencesProvider.get(), resourcesProvider.get(), analyticsProvider.get(), navigationProvider.get(), screenProvider.get(), presenterProvider.get());
  }
}
