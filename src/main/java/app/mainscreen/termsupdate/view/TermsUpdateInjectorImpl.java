/*
 * Wires the terms-update screen: it builds a provider graph from a TermsUpdateModule and a
 * MainScreenComponent, then bind() injects a TermsUpdateContract into each TermsUpdateLayout it is
 * given. initialize() builds the graph once, from the constructor. Five small inner providers
 * fetch dependencies from the component on every request, the view and the contract are memoized
 * with DoubleCheck, and the presenter factory between them is unscoped. The presenter is therefore
 * created on the first bind(), and every later bind() on the same injector receives that same
 * instance. Instances come only from Builder, which requires both inputs before build().
 */
package app.mainscreen.termsupdate.view;

import app.core.storage.EndpointBuilder;
import app.di.interactor.AccountApi;
import app.di.providers.MainScreenComponent;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.mainscreen.termsupdate.presenter.TermsPresenterFactory;
import app.mainscreen.termsupdate.presenter.TermsUpdateContract;
import app.mainscreen.termsupdate.presenter.TermsUpdatePresenter;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateLayout;
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateLayoutInjector;
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateView;

public final class TermsUpdateInjectorImpl implements TermsUpdateBinder {
    private Provider<TermsUpdateView> termsViewProvider;

    private Provider<EndpointBuilder> builder;

    private Provider<AccountApi> userProvider;

    private Provider<ErrorMapper> termsApiProvider;

    private Provider<MainScreenRouter> navigationProvider;

    private Provider<DialogManager> componentProvider;

    /**
     * Unscoped, so each get() builds a new presenter, but it is read only through
     * contractProvider, which keeps the first one.
     */
    private Provider<TermsUpdatePresenter> presenterProvider;

    /**
     * Memoized: holds the single contract handed to every layout bound through this injector.
     */
    private Provider<TermsUpdateContract> contractProvider;

    private TermsUpdateInjectorImpl(TermsUpdateModule termsUpdateModule, MainScreenComponent appComponent) {
        initialize(termsUpdateModule, appComponent);
    }

    public static Builder builder() {
        return new TermsUpdateInjectorImpl.Builder();
    }

    /**
     * The order of assignments matters. TermsPresenterFactory.create and
     * TermsContractFactory.create capture the provider objects present at the moment they are
     * called. Moving either call above the assignments it depends on would hand over null, and the
     * first get() would then throw NullPointerException.
     */
    private void initialize(TermsUpdateModule termsUpdateModule,  MainScreenComponent appComponent) {
        // DoubleCheck keeps the first view the module returns, so later requests reuse it instead
        // of calling provideView() again.
        this.termsViewProvider = DoubleCheck.provider(TermsViewFactory.create(termsUpdateModule));
        this.builder = new TermsRepositoryProvider(appComponent);
        this.userProvider = new UserProvider(appComponent);
        this.termsApiProvider = new TermsApiProvider(appComponent);
        this.navigationProvider = new NavigationProvider(appComponent);
        this.componentProvider = new ComponentProvider(appComponent);
        this.presenterProvider = TermsPresenterFactory.create(termsViewProvider, builder, userProvider, termsApiProvider, navigationProvider, componentProvider);
        this.contractProvider = DoubleCheck.provider(TermsContractFactory.create(termsUpdateModule, presenterProvider));
    }

    private TermsUpdateLayout injectLayout(TermsUpdateLayout instance) {
        // The first call builds the whole chain: the view, the component-backed dependencies, the
        // presenter, then the module's providePresenter hook. Later calls return the cached
        // contract.
        TermsUpdateLayoutInjector.injectPresenter(instance, contractProvider.get());
        return instance;
    }

    @Override
    public void bind(TermsUpdateLayout layout) {
        // The layout is injected in place; the instance injectLayout returns is ignored.
        injectLayout(layout);
    }

    public static final class Builder {
        private TermsUpdateModule termsModule;

        private MainScreenComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if either setter was never called. The setters already
         * reject null with NullPointerException, so a null never reaches the injector.
         */
        public TermsUpdateBinder build() {
            Preconditions.checkBuilderRequirement(termsModule, TermsUpdateModule.class);
            Preconditions.checkBuilderRequirement(appComponent, MainScreenComponent.class);
            return new TermsUpdateInjectorImpl(termsModule, appComponent);
        }

        public Builder appComponent(MainScreenComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder termsUpdateModule(TermsUpdateModule termsUpdateModule) {
            this.termsModule = Preconditions.checkNotNull(termsUpdateModule);
            return this;
        }
    }

    /**
     * Each of the five component-backed providers asks appComponent on every get() and turns a
     * null answer into NullPointerException. None of them caches the value, so any reuse is
     * decided by the component.
     */
    private static class ComponentProvider implements Provider<DialogManager> {
        private final MainScreenComponent appComponent;

        ComponentProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DialogManager get() {
            DialogManager provided = appComponent.dialogHelper();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class NavigationProvider implements Provider<MainScreenRouter> {
        private final MainScreenComponent appComponent;

        NavigationProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MainScreenRouter get() {
            MainScreenRouter provided = appComponent.mainScreenRouter();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class TermsApiProvider implements Provider<ErrorMapper> {
        private final MainScreenComponent appComponent;

        TermsApiProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ErrorMapper get() {
            ErrorMapper provided = appComponent.locationRepository();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class UserProvider implements Provider<AccountApi> {
        private final MainScreenComponent appComponent;

        UserProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AccountApi get() {
            AccountApi provided = appComponent.storage();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class TermsRepositoryProvider implements Provider<EndpointBuilder> {
        private final MainScreenComponent appComponent;

        TermsRepositoryProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public EndpointBuilder get() {
            EndpointBuilder provided = appComponent.errorHandler();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }
}
