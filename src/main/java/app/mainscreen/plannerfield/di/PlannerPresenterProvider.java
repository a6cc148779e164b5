package app.mainscreen.plannerfield.di;

import app.mainscreen.plannerfield.presenter.PlannerFieldPresenter;
import app.mainscreen.plannerfield.presenter.PlannerFieldView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlannerPresenterProvider implements Factory<PlannerFieldView> {
  /**
   * The presenter is handed to the module's providePresenterView before it is returned, so the module
   * sees every presenter created here.
   */
  public static PlannerFieldView create(PlannerFieldModule module, PlannerFieldPresenter presenter) {
    module.providePresenterView(presenter);
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PlannerFieldView get() {
    return null;
  }
}
