package app.userfeedback.di;

import android.app.Application;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import app.analytics.AnalyticsSender;
import app.booking.route.RatingPrompt;
import app.config.AppConfiguration;
import app.core.resources.Clock;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.di.providers.MainScreenComponent;
import app.feedback.presenter.FeedbackPresenterFactory;
import app.feedback.presenter.UserFeedbackPresenter;
import app.feedback.presenter.UserFeedbackView;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;

import io.dortatia.connect.data.feedback.BaseUserFeedbackMapper;
import io.dortatia.connect.mainScreen.features.userFeedback.model.UserFeedbackViewModel;
import io.dortatia.connect.mainScreen.features.userFeedback.view.FeedbackView;
import io.dortatia.connect.mainScreen.features.userFeedback.view.ReasonPillsAdapter;
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayout;
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayoutInjector;
import io.dortatia.connect.utils.ui.TextChangeWatcher;

import java.util.List;

/**
 * Wires the user-feedback screen. The constructor builds providers for the presenter's ten
 * dependencies once, and bind() fills a UserFeedbackLayout from them.
 */
public final class UserFeedbackComponentImpl implements UserFeedbackLayoutBinder {
  private final MainScreenComponent dependencies;

  private g.a.a<FeedbackView> feedbackViewProvider;

  private g.a.a<RatingPrompt> feedbackSourceProvider;

  private g.a.a<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> mapperProvider;

  private g.a.a<MainScreenRouter> repositoryProvider;

  private g.a.a<AppConfiguration> preferencesProvider;

  private g.a.a<Resources> resourcesProvider;

  private g.a.a<Application> applicationProvider;

  private g.a.a<IntentHelper> settingsProvider;

  private g.a.a<AnalyticsSender> navigationProvider;

  private g.a.a<Clock> screenProvider;

  private g.a.a<DialogManager> presenterProvider;

  private g.a.a<UserFeedbackPresenter> presenterFactoryProvider;

  private g.a.a<UserFeedbackView> coordinatorProvider;

  /**
   * The component is kept for injectLayout, which asks it directly for the input-method and
   * accessibility managers rather than going through a provider field.
   */
  private UserFeedbackComponentImpl(UserFeedbackModule userFeedbackModuleParam, MainScreenComponent mainScreenComponentParam) {
    this.dependencies = mainScreenComponentParam;
    initialize(userFeedbackModuleParam, mainScreenComponentParam);

  }

  public static UserFeedbackComponentImpl.Builder builder() {
    return new UserFeedbackComponentImpl.Builder();
  }

  /**
   * Order matters here. Each provider must be assigned before a later factory receives it, or that
   * factory captures null. mapperProvider needs feedbackSourceProvider, settingsProvider needs
   * applicationProvider, presenterFactoryProvider needs the ten fields above it, and
   * coordinatorProvider needs presenterFactoryProvider.
   */
  private void initialize(final UserFeedbackModule userFeedbackModuleParam,
      final MainScreenComponent mainScreenComponentParam) {
    this.feedbackViewProvider = d.b.b_2.b((g.a.a) FeedbackViewFactory.create(userFeedbackModuleParam));
    this.feedbackSourceProvider = new UserFeedbackComponentImpl.FeedbackSourceProvider(mainScreenComponentParam);
    this.mapperProvider = d.b.b_2.b((g.a.a) FeedbackMapperFactory.create(userFeedbackModuleParam, feedbackSourceProvider));
    this.repositoryProvider = new UserFeedbackComponentImpl.FeedbackRepositoryProvider(mainScreenComponentParam);
    this.preferencesProvider = new UserFeedbackComponentImpl.PreferencesProvider(mainScreenComponentParam);
    this.resourcesProvider = new UserFeedbackComponentImpl.ResourcesProvider(mainScreenComponentParam);
    this.applicationProvider = new UserFeedbackComponentImpl.ApplicationProvider(mainScreenComponentParam);
    // settingsProvider supplies IntentHelper and is built from the Application provider, not taken
    // from the component.
    this.settingsProvider = (g.a.a) CacheStoreFactory.create(applicationProvider);
    this.navigationProvider = new UserFeedbackComponentImpl.NavigationProvider(mainScreenComponentParam);
    this.screenProvider = new UserFeedbackComponentImpl.ScreenProvider(mainScreenComponentParam);
    this.presenterProvider = new UserFeedbackComponentImpl.PresenterProvider(mainScreenComponentParam);
    // Arguments follow FeedbackPresenterFactory's parameter order. The raw g.a.a casts turn off
    // generic type checks, so two swapped providers still compile and only fail with a
    // ClassCastException once get() runs.
    this.presenterFactoryProvider = (g.a.a) FeedbackPresenterFactory.create((g.a.a) feedbackViewProvider, (g.a.a) feedbackSourceProvider, (g.a.a) mapperProvider, (g.a.a) repositoryProvider, (g.a.a) preferencesProvider, (g.a.a) resourcesProvider, (g.a.a) settingsProvider, (g.a.a) navigationProvider, (g.a.a) screenProvider, (g.a.a) presenterProvider);
    this.coordinatorProvider = d.b.b_2.b((g.a.a) CoordinatorFactory.create(userFeedbackModuleParam, presenterFactoryProvider));
  }

  /**
   * Every bind creates its own ReasonPillsAdapter and TextChangeWatcher. The view comes from
   * coordinatorProvider.get().
   */
  private UserFeedbackLayout injectLayout(UserFeedbackLayout instance) {
    UserFeedbackLayoutInjector.injectView(instance, coordinatorProvider.get());
    UserFeedbackLayoutInjector.injectReasonPillsAdapter(instance, new ReasonPillsAdapter());
    UserFeedbackLayoutInjector.injectTextChangeWatcher(instance, new TextChangeWatcher());
    // Both managers are fetched from the component on each call and passed to d.b.f_2.c with the
    // null message before injection.
    InputMethodManager inputMethodManager = dependencies.inputMethodManager();
    d.b.f_2.c(inputMethodManager, "Cannot return null from a non-@Nullable component method");
    UserFeedbackLayoutInjector.injectInputMethodManager(instance, inputMethodManager);
    AccessibilityManager accessibilityManager = dependencies.accessibilityManager();
    d.b.f_2.c(accessibilityManager, "Cannot return null from a non-@Nullable component method");
    UserFeedbackLayoutInjector.injectAccessibilityManager(instance, accessibilityManager);
    return instance;
  }

  @Override
  public void bind(UserFeedbackLayout userFeedbackLayout) {
    injectLayout(userFeedbackLayout);
  }

  public static final class Builder {
    private UserFeedbackModule userFeedbackModule;

    private MainScreenComponent mainScreenComponent;

    private Builder() {
    }

    /**
     * Both setters must have been called before this. The stored fields go to the constructor as
     * they are.
     */
    public UserFeedbackLayoutBinder build() {
      d.b.f_2.a(userFeedbackModule, UserFeedbackModule.class);
      d.b.f_2.a(mainScreenComponent, MainScreenComponent.class);
      return new UserFeedbackComponentImpl(userFeedbackModule, mainScreenComponent);
    }

    public UserFeedbackComponentImpl.Builder setAppComponent(MainScreenComponent mainScreenComponentParam) {
      d.b.f_2.b(mainScreenComponentParam);
      this.mainScreenComponent = mainScreenComponentParam;
      return this;
    }

    public UserFeedbackComponentImpl.Builder setFeedbackModule(UserFeedbackModule mainScreenModuleParam) {
      d.b.f_2.b(mainScreenModuleParam);
      this.userFeedbackModule = mainScreenModuleParam;
      return this;
    }
  }

  /**
   * Each provider below asks the component again on every get() and passes the result to d.b.f_2.c
   * with a null message. Whether the same instance comes back depends on the component.
   */
  private static class PresenterProvider implements g.a.a<DialogManager> {
    private final MainScreenComponent component;

    PresenterProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public DialogManager get() {
      DialogManager dialogManager = component.dialogHelper();
      d.b.f_2.c(dialogManager, "Cannot return null from a non-@Nullable"
          + " component method");
      return dialogManager;
    }
  }

  private static class ScreenProvider implements g.a.a<Clock> {
    private final MainScreenComponent component;

    ScreenProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Clock get() {
      Clock clock = component.timeFormatter();
      d.b.f_2.c(clock, "Cannot return null from a non-@Nullable"
          + " component method");
      return clock;
    }
  }

  private static class NavigationProvider implements g.a.a<AnalyticsSender> {
    private final MainScreenComponent component;

    NavigationProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsSender get() {
      AnalyticsSender analyticsSender = component.analyticsSender();
      d.b.f_2.c(analyticsSender, "Cannot return null from a non-@Nullable"
          + " component method");
      return analyticsSender;
    }
  }

  private static class ApplicationProvider implements g.a.a<Application> {
    private final MainScreenComponent component;

    ApplicationProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Application get() {
      Application application = component.application();
      d.b.f_2.c(application, "Cannot return null from a non-@Nullable"
          + " component method");
      return application;
    }
  }

  private static class ResourcesProvider implements g.a.a<Resources> {
    private final MainScreenComponent component;

    ResourcesProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Resources get() {
      Resources resources = component.resources();
      d.b.f_2.c(resources, "Cannot return null from a non-@Nullable"
          + " component method");
      return resources;
    }
  }

  private static class PreferencesProvider implements g.a.a<AppConfiguration> {
    private final MainScreenComponent component;

    PreferencesProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public AppConfiguration get() {
      AppConfiguration configuration = component.configuration();
      d.b.f_2.c(configuration, "Cannot return null from a non-@Nullable"
          + " component method");
      return configuration;
    }
  }

  private static class FeedbackRepositoryProvider implements g.a.a<MainScreenRouter> {
    private final MainScreenComponent component;

    FeedbackRepositoryProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public MainScreenRouter get() {
      MainScreenRouter router = component.mainScreenRouter();
      d.b.f_2.c(router, "Cannot return null from a non-@Nullable"
          + " component method");
      return router;
    }
  }

  /**
   * Shared by the mapper factory and the presenter factory, so both receive their RatingPrompt
   * through this one provider.
   */
  private static class FeedbackSourceProvider implements g.a.a<RatingPrompt> {
    private final MainScreenComponent component;

    FeedbackSourceProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public RatingPrompt get() {
      RatingPrompt prompt = component.userFeedbackProvider();
      d.b.f_2.c(prompt, "Cannot return null from a non-@Nullable component method");
      return prompt;
    }
  }
}
