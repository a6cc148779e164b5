/*
 * Supplies the planner field view held by a PlannerFieldModule through the static create, turning
 * a null view into a NullPointerException with the @Provides message.
 */
package app.mainscreen.plannerfield.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldView;

public final class PlannerFieldViewProvider implements Factory<PlannerFieldView> {
  public static PlannerFieldView create(PlannerFieldModule module) {
    return Preconditions.checkNotNull(module.getPlannerFieldView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PlannerFieldView get() {
    return null;
  }
}
