package app.mainscreen.plannerfield.di;

import app.mainscreen.plannerfield.presenter.PlannerFieldPresenter;
import app.mainscreen.plannerfield.presenter.PlannerFieldPresenterContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlannerPresenterProvider implements Factory<PlannerFieldPresenterContract> {
  /**
   * The presenter is handed to the module's bindPresenter before it is returned, so the module
   * sees every presenter created here.
   */
  public static PlannerFieldPresenterContract create(PlannerFieldModule module, PlannerFieldPresenter presenter) {
    module.bindPresenter(presenter);
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PlannerFieldPresenterContract get() {
    return null;
  }
}
