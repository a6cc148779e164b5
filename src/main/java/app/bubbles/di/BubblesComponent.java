/*
 * Gives a BubblesLayout its bubble presenter, built from a BubblesModule and a parent
 * MainScreenComponent. The nested Builder collects both parts and rejects null in each setter.
 * build() runs initialize(), which only assigns providers and builds nothing yet. On the first
 * inject(), the cached presenter provider does three things: it takes the view from the module,
 * pulls the router, time picker state, mapper, configuration, resources and dialog manager through
 * the other providers, and constructs a BubblesPresenter that the module turns into the
 * BubbleActionListener. Later inject() calls on the same component reuse that listener, while the
 * parent-backed providers ask the MainScreenComponent again on every get().
 */
package app.bubbles.di;

import android.content.res.Resources;

import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.resources.TimePickerState;
import app.di.providers.MainScreenComponent;
import app.mainscreen.bubbles.presenter.BubbleActionListener;
import app.mainscreen.bubbles.presenter.BubblesPresenter;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import app.timepicker.mapper.CalendarMapper;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel;
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout;
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayoutSetters;
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesView;

import javax.inject.Provider;

/**
 * Wires the search bubbles from a BubblesModule and the MainScreenComponent.
 */
public final class BubblesComponent implements BubblesLayoutInjector {
    /**
     * Cached with DoubleCheck: the first get() calls provideBubblesView() and later calls return
     * that same view.
     */
    private Provider<BubblesView> bubblesViewProvider;
    private Provider<MainScreenRouter> mainScreenRouterProvider;
    /**
     * Holds the TimePickerState that the parent returns from dateTimeProvider(); both the mapper
     * and the presenter read it.
     */
    private Provider<TimePickerState> timeInteractorProvider;
    private Provider<Resources> resourcesProvider;
    /**
     * Not cached: each get() builds a new mapper, but only the cached presenter lambda reads it,
     * so one presenter build makes one mapper.
     */
    private Provider<CalendarMapper<BubbleModel>> bubbleMapperProvider;
    private Provider<ConfigurationRepository> configurationRepositoryProvider;
    private Provider<AppConfiguration> appConfigurationProvider;
    private Provider<DialogManager> dialogManagerProvider;
    private Provider<BubbleActionListener> presenterProvider;

    private BubblesComponent(BubblesModule bubblesModule, MainScreenComponent mainScreenComponent) {
        initialize(bubblesModule, mainScreenComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The lambdas read the other provider fields when get() runs, not when they are created, so
     * assignment order here matters only in that every field must be set before the first
     * inject().
     */
    private void initialize(final BubblesModule bubblesModule, final MainScreenComponent mainScreenComponent) {
        this.bubblesViewProvider = DoubleCheck.provider((Provider<BubblesView>) () -> Preconditions.checkNotNull(bubblesModule.provideBubblesView(), "Cannot return null from a non-@Nullable @Provides method"));
        this.mainScreenRouterProvider = () -> Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
        this.timeInteractorProvider = () -> Preconditions.checkNotNull(mainScreenComponent.dateTimeProvider(), "Cannot return null from a non-@Nullable component method");
        this.resourcesProvider = () -> Preconditions.checkNotNull(mainScreenComponent.resources(), "Cannot return null from a non-@Nullable component method");
        // Reads resourcesProvider and timeInteractorProvider at call time, so the mapper gets
        // whatever the parent returns from resources() and dateTimeProvider() at that moment.
        this.bubbleMapperProvider = () -> Preconditions.checkNotNull(bubblesModule.provideBubbleMapper(resourcesProvider.get(), timeInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        // The ConfigurationRepository comes from the parent's rideRepository(); a null there
        // throws NullPointerException with the message shown, when the presenter is first built.
        this.configurationRepositoryProvider = () -> Preconditions.checkNotNull(mainScreenComponent.rideRepository(), "Cannot return null from a non-@Nullable component method");
        this.appConfigurationProvider = () -> Preconditions.checkNotNull(mainScreenComponent.configuration(), "Cannot return null from a non-@Nullable component method");
        this.dialogManagerProvider = () -> Preconditions.checkNotNull(mainScreenComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
        // DoubleCheck keeps the listener that provideBubblePresenter returns, so every later
        // inject() on this component shares it. If any step throws, nothing is stored and the next
        // get() tries again.
        this.presenterProvider = DoubleCheck.provider((Provider<BubbleActionListener>) () -> Preconditions.checkNotNull(bubblesModule.provideBubblePresenter(new BubblesPresenter(bubblesViewProvider.get(), mainScreenRouterProvider.get(), timeInteractorProvider.get(), bubbleMapperProvider.get(), configurationRepositoryProvider.get(), appConfigurationProvider.get(), resourcesProvider.get(), dialogManagerProvider.get())), "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public void inject(BubblesLayout bubblesLayout) {
        // The first call builds the whole presenter chain; the result is handed to the layout
        // through BubblesLayoutSetters.setPresenter.
        BubblesLayoutSetters.setPresenter(bubblesLayout, this.presenterProvider.get());
    }

    public static final class Builder {
        private BubblesModule bubblesModule;
        private MainScreenComponent mainScreenComponent;

        private Builder() {
        }

        public Builder bubblesModule(BubblesModule bubblesModule) {
            // checkNotNull throws NullPointerException at once, so a missing part shows up here
            // rather than inside a provider later.
            this.bubblesModule = Preconditions.checkNotNull(bubblesModule);
            return this;
        }

        public Builder mainScreenComponent(MainScreenComponent mainScreenComponent) {
            this.mainScreenComponent = Preconditions.checkNotNull(mainScreenComponent);
            return this;
        }

        /**
         * Exposes only the BubblesLayoutInjector interface. Either part left unset makes
         * checkBuilderRequirement throw IllegalStateException before any provider exists, and each
         * call creates a separate component with its own presenter.
         */
        public BubblesLayoutInjector build() {
            Preconditions.checkBuilderRequirement(this.bubblesModule, BubblesModule.class);
            Preconditions.checkBuilderRequirement(this.mainScreenComponent, MainScreenComponent.class);
            return new BubblesComponent(this.bubblesModule, this.mainScreenComponent);
        }
    }
}
