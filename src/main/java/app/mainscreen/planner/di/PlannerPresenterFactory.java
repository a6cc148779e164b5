/*
 * Exposes a PlannerPresenter as a PlannerPresenterView by passing it through the module and
 * returning the same object. Each get() pulls one presenter from plannerDataProvider, and any
 * caching comes only from the caller's wrapper.
 */
package app.mainscreen.planner.di;

import app.mainscreen.planner.presenter.PlannerPresenter;
import app.mainscreen.planner.presenter.PlannerPresenterView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlannerPresenterFactory implements Factory<PlannerPresenterView> {
  private final PlannerModule module;

  private final Provider<PlannerPresenter> plannerDataProvider;

  public PlannerPresenterFactory(PlannerModule module,
      Provider<PlannerPresenter> plannerDataProvider) {
    this.module = module;
    this.plannerDataProvider = plannerDataProvider;
  }

  public static PlannerPresenterFactory create(PlannerModule module,
      Provider<PlannerPresenter> plannerDataProvider) {
    return new PlannerPresenterFactory(module, plannerDataProvider);
  }

  public static PlannerPresenterView providePlannerPresenter(PlannerModule instance, PlannerPresenter plannerPresenter) {
    // The module's result is not used; the given presenter itself is handed out.
    instance.providePlannerPresenterView(plannerPresenter);
    // The module receives the presenter before this null check, so a null presenter reaches the
    // module first and then throws NullPointerException.
    return Preconditions.checkNotNull(plannerPresenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PlannerPresenterView get() {
    return providePlannerPresenter(module, plannerDataProvider.get());
  }
}
