/*
 * Supplies the planner's string place mapper by asking the module for it on every get(). The
 * component's memoizing wrapper is what makes it a single instance.
 */
package app.mainscreen.planner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.autocomplete.BasePlaceMapper;

public final class PlaceMapperFactory implements Factory<BasePlaceMapper<String>> {
  private final PlannerModule module;

  public PlaceMapperFactory(PlannerModule module) {
    this.module = module;
  }

  public static PlaceMapperFactory create(PlannerModule module) {
    return new PlaceMapperFactory(module);
  }

  public static BasePlaceMapper<String> providePlaceMapper(PlannerModule instance) {
    // A null from the module throws NullPointerException at get() time, not when the factory is
    // created.
    return Preconditions.checkNotNull(instance.providePlaceMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BasePlaceMapper<String> get() {
    return providePlaceMapper(module);
  }
}
