/*
 * Supplies the route details view by asking the stored module for it on every get() call. A null
 * from the module fails with Preconditions' NullPointerException instead of being returned.
 */
package app.routes.factories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsView;

public final class ProvidesRouteViewFactory implements Factory<RouteDetailsView> {
    
    private final RoutesModule module;

    public ProvidesRouteViewFactory(RoutesModule module) {

        this.module = module;
    }

    public static ProvidesRouteViewFactory create(RoutesModule module) {
        return new ProvidesRouteViewFactory(module);
    }

    /**
     * Static entry point that needs no factory instance; get() delegates here with the stored
     * module.
     */
    public static RouteDetailsView provideRouteView(RoutesModule module) {
        RouteDetailsView provided = module.provideRoutesView();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public RouteDetailsView get() {
        return provideRouteView(this.module);
    }
}
