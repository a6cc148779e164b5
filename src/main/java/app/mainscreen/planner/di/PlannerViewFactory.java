/*
 * Supplies the planner view by calling the module's getPlannerView() on every get(), with no
 * caching of its own.
 */
package app.mainscreen.planner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.planner.view.PlannerView;

public final class PlannerViewFactory implements Factory<PlannerView> {
  private final PlannerModule module;

  public PlannerViewFactory(PlannerModule module) {
    this.module = module;
  }

  public static PlannerViewFactory create(PlannerModule module) {
    return new PlannerViewFactory(module);
  }

  public static PlannerView providePlannerView(PlannerModule instance) {
    // A null view throws NullPointerException here, at get() time, not when the factory is
    // created.
    return Preconditions.checkNotNull(instance.getPlannerView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PlannerView get() {
    return providePlannerView(module);
  }
}
