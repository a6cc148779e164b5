/*
 * Wires the user feedback screen by building a graph of providers from a UserFeedbackModule and a
 * MainScreenComponent, then filling a UserFeedbackLayout through bind. Builder collects both
 * inputs, and the private constructor stores the component and calls initialize. initialize links
 * module-backed factories, component-backed providers and the presenter factory into a chain that
 * ends at coordinatorProvider. bind passes the layout to injectLayout, which takes the presenter,
 * acting as the view, from that chain and takes the two system managers straight from the
 * component. Three providers are wrapped in DoubleCheck, so the view, the mapper and the
 * coordinator are each made once per component instance.
 */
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

public final class UserFeedbackComponentImpl implements UserFeedbackLayoutBinder {
  /**
   * Kept after construction because injectLayout reads the input method and accessibility managers
   * from it directly, outside the provider chain.
   */
  private final MainScreenComponent dependencies;

  private javax.inject.Provider<FeedbackView> feedbackViewProvider;

  private javax.inject.Provider<RatingPrompt> feedbackSourceProvider;

  private javax.inject.Provider<BaseUserFeedbackMapper<List<UserFeedbackViewModel>>> mapperProvider;

  private javax.inject.Provider<MainScreenRouter> repositoryProvider;

  private javax.inject.Provider<AppConfiguration> preferencesProvider;

  private javax.inject.Provider<Resources> resourcesProvider;

  private javax.inject.Provider<Application> applicationProvider;

  private javax.inject.Provider<IntentHelper> settingsProvider;

  private javax.inject.Provider<AnalyticsSender> navigationProvider;

  private javax.inject.Provider<Clock> screenProvider;

  private javax.inject.Provider<DialogManager> presenterProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new presenter. Only coordinatorProvider
   * reads it, and that wrapper caches the result, so one presenter exists per component.
   */
  private javax.inject.Provider<UserFeedbackPresenter> presenterFactoryProvider;

  /**
   * Cached: the first get() builds the presenter, and every later bind on this component receives
   * that same object.
   */
  private javax.inject.Provider<UserFeedbackView> coordinatorProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * arguments were set.
   */
  private UserFeedbackComponentImpl(UserFeedbackModule userFeedbackModuleParam, MainScreenComponent mainScreenComponentParam) {
    this.dependencies = mainScreenComponentParam;
    initialize(userFeedbackModuleParam, mainScreenComponentParam);

  }

  public static UserFeedbackComponentImpl.Builder builder() {
    return new UserFeedbackComponentImpl.Builder();
  }

  /**
   * Assignment order matters because each factory receives a field's current value, so a provider
   * used as an argument must be assigned above its use. For example, moving mapperProvider above
   * feedbackSourceProvider would pass null, and the failure would surface only as a
   * NullPointerException on the first mapper get(). The nested provider classes only store the
   * component, so they fetch nothing from it during this method.
   */
  private void initialize(final UserFeedbackModule userFeedbackModuleParam,
      final MainScreenComponent mainScreenComponentParam) {
    // DoubleCheck keeps the first successful result, so module.getView runs once per component
    // however many consumers ask.
    this.feedbackViewProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) FeedbackViewFactory.create(userFeedbackModuleParam));
    this.feedbackSourceProvider = new UserFeedbackComponentImpl.FeedbackSourceProvider(mainScreenComponentParam);
    // Cached, so the mapper keeps whatever RatingPrompt it received on its first get(), even if
    // the component would later return a different one.
    this.mapperProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) FeedbackMapperFactory.create(userFeedbackModuleParam, feedbackSourceProvider));
    this.repositoryProvider = new UserFeedbackComponentImpl.FeedbackRepositoryProvider(mainScreenComponentParam);
    this.preferencesProvider = new UserFeedbackComponentImpl.PreferencesProvider(mainScreenComponentParam);
    this.resourcesProvider = new UserFeedbackComponentImpl.ResourcesProvider(mainScreenComponentParam);
    this.applicationProvider = new UserFeedbackComponentImpl.ApplicationProvider(mainScreenComponentParam);
    // The application provider feeds only this store factory. The presenter receives the result as
    // its seventh argument, the IntentHelper slot.
    this.settingsProvider = (javax.inject.Provider) CacheStoreFactory.create(applicationProvider);
    this.navigationProvider = new UserFeedbackComponentImpl.NavigationProvider(mainScreenComponentParam);
    this.screenProvider = new UserFeedbackComponentImpl.ScreenProvider(mainScreenComponentParam);
    this.presenterProvider = new UserFeedbackComponentImpl.PresenterProvider(mainScreenComponentParam);
    // Arguments follow FeedbackPresenterFactory's parameter order. The raw Provider casts turn off
    // generic type checks, so two swapped providers still compile and only fail with a
    // ClassCastException once get() runs.
    this.presenterFactoryProvider = (javax.inject.Provider) FeedbackPresenterFactory.create((javax.inject.Provider) feedbackViewProvider, (javax.inject.Provider) feedbackSourceProvider, (javax.inject.Provider) mapperProvider, (javax.inject.Provider) repositoryProvider, (javax.inject.Provider) preferencesProvider, (javax.inject.Provider) resourcesProvider, (javax.inject.Provider) settingsProvider, (javax.inject.Provider) navigationProvider, (javax.inject.Provider) screenProvider, (javax.inject.Provider) presenterProvider);
    // Built last because it needs presenterFactoryProvider. This DoubleCheck wrapper gives the
    // presenter its one-per-component lifetime.
    this.coordinatorProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) CoordinatorFactory.create(userFeedbackModuleParam, presenterFactoryProvider));
  }

  /**
   * Fills every field the layout expects and returns the same instance. The coordinator is shared
   * across calls, while the adapter and the text watcher are new objects on each call.
   */
  private UserFeedbackLayout injectLayout(UserFeedbackLayout instance) {
    UserFeedbackLayoutInjector.injectView(instance, coordinatorProvider.get());
    UserFeedbackLayoutInjector.injectReasonPillsAdapter(instance, new ReasonPillsAdapter());
    UserFeedbackLayoutInjector.injectTextChangeWatcher(instance, new TextChangeWatcher());
    // Both managers are fetched from the component on each call and passed to Preconditions.checkNotNull with the
    // null message before injection.
    InputMethodManager inputMethodManager = dependencies.inputMethodManager();
    // If the input method manager is null, this throws after the view, adapter and watcher were
    // already injected, leaving the layout partly filled.
    dagger.internal.Preconditions.checkNotNull(inputMethodManager, "Cannot return null from a non-@Nullable component method");
    UserFeedbackLayoutInjector.injectInputMethodManager(instance, inputMethodManager);
    AccessibilityManager accessibilityManager = dependencies.accessibilityManager();
    // A null here leaves every dependency but this one set on the layout, since the earlier
    // injections are not undone.
    dagger.internal.Preconditions.checkNotNull(accessibilityManager, "Cannot return null from a non-@Nullable component method");
    UserFeedbackLayoutInjector.injectAccessibilityManager(instance, accessibilityManager);
    return instance;
  }

  @Override
  public void bind(UserFeedbackLayout userFeedbackLayout) {
    // The layout is changed in place. injectLayout's return value is dropped because it is the
    // same object that was passed in.
    injectLayout(userFeedbackLayout);
  }

  /**
   * Collects the module and the parent component. The setters may be called in any order, and a
   * later call replaces an earlier value.
   */
  public static final class Builder {
    private UserFeedbackModule userFeedbackModule;

    private MainScreenComponent mainScreenComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if either input was never set. Each call makes a separate
     * component with its own cached view, mapper and coordinator.
     */
    public UserFeedbackLayoutBinder build() {
      dagger.internal.Preconditions.checkBuilderRequirement(userFeedbackModule, UserFeedbackModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(mainScreenComponent, MainScreenComponent.class);
      return new UserFeedbackComponentImpl(userFeedbackModule, mainScreenComponent);
    }

    public UserFeedbackComponentImpl.Builder setAppComponent(MainScreenComponent mainScreenComponentParam) {
      // Rejects null at once with a NullPointerException, so build only has to catch values that
      // were never set.
      dagger.internal.Preconditions.checkNotNull(mainScreenComponentParam);
      this.mainScreenComponent = mainScreenComponentParam;
      return this;
    }

    public UserFeedbackComponentImpl.Builder setFeedbackModule(UserFeedbackModule mainScreenModuleParam) {
      // Same immediate null rejection as setAppComponent.
      dagger.internal.Preconditions.checkNotNull(mainScreenModuleParam);
      this.userFeedbackModule = mainScreenModuleParam;
      return this;
    }
  }

  /**
   * Each provider below asks the component again on every get() and passes the result to Preconditions.checkNotNull
   * with a null message. Whether the same instance comes back depends on the component.
   */
  private static class PresenterProvider implements javax.inject.Provider<DialogManager> {
    private final MainScreenComponent component;

    PresenterProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public DialogManager get() {
      // Feeds the last presenter argument, the DialogManager slot.
      DialogManager dialogManager = component.dialogHelper();
      dagger.internal.Preconditions.checkNotNull(dialogManager, "Cannot return null from a non-@Nullable"
          + " component method");
      return dialogManager;
    }
  }

  private static class ScreenProvider implements javax.inject.Provider<Clock> {
    private final MainScreenComponent component;

    ScreenProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Clock get() {
      // The Clock returned by timeFormatter becomes the ninth presenter argument.
      Clock clock = component.timeFormatter();
      dagger.internal.Preconditions.checkNotNull(clock, "Cannot return null from a non-@Nullable"
          + " component method");
      return clock;
    }
  }

  private static class NavigationProvider implements javax.inject.Provider<AnalyticsSender> {
    private final MainScreenComponent component;

    NavigationProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsSender get() {
      // Feeds the eighth presenter argument.
      AnalyticsSender analyticsSender = component.analyticsSender();
      dagger.internal.Preconditions.checkNotNull(analyticsSender, "Cannot return null from a non-@Nullable"
          + " component method");
      return analyticsSender;
    }
  }

  private static class ApplicationProvider implements javax.inject.Provider<Application> {
    private final MainScreenComponent component;

    ApplicationProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Application get() {
      // Read only by the store factory behind settingsProvider; the presenter never receives it
      // directly.
      Application application = component.application();
      dagger.internal.Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable"
          + " component method");
      return application;
    }
  }

  private static class ResourcesProvider implements javax.inject.Provider<Resources> {
    private final MainScreenComponent component;

    ResourcesProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public Resources get() {
      // Feeds the sixth presenter argument.
      Resources resources = component.resources();
      dagger.internal.Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable"
          + " component method");
      return resources;
    }
  }

  private static class PreferencesProvider implements javax.inject.Provider<AppConfiguration> {
    private final MainScreenComponent component;

    PreferencesProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public AppConfiguration get() {
      // Feeds the fifth presenter argument.
      AppConfiguration configuration = component.configuration();
      dagger.internal.Preconditions.checkNotNull(configuration, "Cannot return null from a non-@Nullable"
          + " component method");
      return configuration;
    }
  }

  private static class FeedbackRepositoryProvider implements javax.inject.Provider<MainScreenRouter> {
    private final MainScreenComponent component;

    FeedbackRepositoryProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public MainScreenRouter get() {
      // Feeds the fourth presenter argument.
      MainScreenRouter router = component.mainScreenRouter();
      dagger.internal.Preconditions.checkNotNull(router, "Cannot return null from a non-@Nullable"
          + " component method");
      return router;
    }
  }

  private static class FeedbackSourceProvider implements javax.inject.Provider<RatingPrompt> {
    private final MainScreenComponent component;

    FeedbackSourceProvider(MainScreenComponent component) {
      this.component = component;
    }

    @Override
    public RatingPrompt get() {
      // On the first bind this runs twice. Arguments are evaluated left to right, so it runs once
      // as the presenter's second argument and again inside the cached mapper's first get().
      RatingPrompt prompt = component.userFeedbackProvider();
      dagger.internal.Preconditions.checkNotNull(prompt, "Cannot return null from a non-@Nullable component method");
      return prompt;
    }
  }
}
