/*
 * Builds the WelvaNixPresenter for a WelvaNixLayout from a WelvaNixModule and the
 * MainScreenComponent. The parent component supplies the interactor, router, location source,
 * resources, application and dialog manager. initialize() stores one provider per dependency; only
 * the view and the presenter are cached with DoubleCheck, and the rest ask their source on every
 * get(). inject() hands the cached presenter to the layout through WelvaNixLayoutSetters rather
 * than by assigning a field. The first inject is what actually builds the presenter, its view and
 * the regions mapper.
 */
package app.welvanix.di;

import android.app.Application;
import android.content.res.Resources;

import app.booking.route.ConnectRepository;
import app.di.providers.MainScreenComponent;
import app.location.LocationSource;
import app.mainscreen.presenter.MainScreenRouter;
import app.mainscreen.welvanix.presenter.WelvaNixPresenter;
import app.mainscreen.welvanix.presenter.WelvaNixPresenterImpl;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.regions.BaseRegionsMapper;
import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel;
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixLayout;
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixLayoutSetters;
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixView;

import javax.inject.Provider;

/**
 * Wires the operational hours sheet from a WelvaNixModule and the MainScreenComponent.
 */
public final class WelvaNixComponent implements WelvaNixLayoutInjector {
    private Provider<WelvaNixView> viewProvider;
    private Provider<ConnectRepository> mainScreenInteractorProvider;
    private Provider<MainScreenRouter> mainScreenRouterProvider;
    private Provider<LocationSource> locationSourceProvider;
    private Provider<Resources> resourcesProvider;
    private Provider<Application> applicationProvider;
    private Provider<BaseRegionsMapper<WelvaNixModel>> regionsMapperProvider;
    private Provider<DialogManager> dialogManagerProvider;
    private Provider<WelvaNixPresenter> presenterProvider;

    private WelvaNixComponent(WelvaNixModule welvaNixModule, MainScreenComponent mainScreenComponent) {
        initialize(welvaNixModule, mainScreenComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final WelvaNixModule welvaNixModule, final MainScreenComponent mainScreenComponent) {
        // The cast gives the lambda an explicit Provider type for DoubleCheck.provider. The view
        // it caches is the one the presenter receives.
        this.viewProvider = DoubleCheck.provider((Provider<WelvaNixView>) () -> Preconditions.checkNotNull(welvaNixModule.provideView(), "Cannot return null from a non-@Nullable @Provides method"));
        this.mainScreenInteractorProvider = () -> Preconditions.checkNotNull(mainScreenComponent.mainScreenInteractor(), "Cannot return null from a non-@Nullable component method");
        this.mainScreenRouterProvider = () -> Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
        // The LocationSource comes from the parent's appSettings() accessor. It is fetched once,
        // when the presenter is built.
        this.locationSourceProvider = () -> Preconditions.checkNotNull(mainScreenComponent.appSettings(), "Cannot return null from a non-@Nullable component method");
        this.resourcesProvider = () -> Preconditions.checkNotNull(mainScreenComponent.resources(), "Cannot return null from a non-@Nullable component method");
        this.applicationProvider = () -> Preconditions.checkNotNull(mainScreenComponent.application(), "Cannot return null from a non-@Nullable component method");
        // The module builds the regions mapper from the parent's resources and application, both
        // fetched at call time. Being uncached, each get() would make a new mapper, but its only
        // caller is the cached presenter lambda.
        this.regionsMapperProvider = () -> Preconditions.checkNotNull(welvaNixModule.provideRegionsMapper(resourcesProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        this.dialogManagerProvider = () -> Preconditions.checkNotNull(mainScreenComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
        // The six arguments follow WelvaNixPresenterImpl's constructor order. The module may wrap
        // or replace the impl, and a null result throws NullPointerException on the first inject.
        this.presenterProvider = DoubleCheck.provider((Provider<WelvaNixPresenter>) () -> Preconditions.checkNotNull(welvaNixModule.providePresenter(new WelvaNixPresenterImpl(viewProvider.get(), mainScreenInteractorProvider.get(), mainScreenRouterProvider.get(), locationSourceProvider.get(), regionsMapperProvider.get(), dialogManagerProvider.get())), "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public void inject(WelvaNixLayout welvaNixLayout) {
        // A second inject, into this or another layout, receives the same presenter for as long as
        // this component is reused.
        WelvaNixLayoutSetters.setPresenter(welvaNixLayout, this.presenterProvider.get());
    }

    public static final class Builder {
        private WelvaNixModule welvaNixModule;
        private MainScreenComponent mainScreenComponent;

        private Builder() {
        }

        public Builder welvaNixModule(WelvaNixModule welvaNixModule) {
            // Null is rejected here, so build() fails only on modules that were never set.
            this.welvaNixModule = Preconditions.checkNotNull(welvaNixModule);
            return this;
        }

        public Builder mainScreenComponent(MainScreenComponent mainScreenComponent) {
            this.mainScreenComponent = Preconditions.checkNotNull(mainScreenComponent);
            return this;
        }

        /**
         * Throws IllegalStateException for a missing module before the parent component is
         * checked. Each call returns a new component with its own view and presenter caches.
         */
        public WelvaNixLayoutInjector build() {
            Preconditions.checkBuilderRequirement(this.welvaNixModule, WelvaNixModule.class);
            Preconditions.checkBuilderRequirement(this.mainScreenComponent, MainScreenComponent.class);
            return new WelvaNixComponent(this.welvaNixModule, this.mainScreenComponent);
        }
    }
}
