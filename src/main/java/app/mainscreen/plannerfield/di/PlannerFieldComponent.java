/*
 * Wires a PlannerFieldLayout with its presenter, input method manager and text watcher. The
 * Builder requires both a PlannerFieldModule and a MainScreenComponent before build() returns the
 * component. bindLayout then runs injectLayout, which builds a PlannerFieldPresenter from the
 * module's view and four dependencies fetched from the main-screen component, registers it with
 * the module and sets it on the layout. Each value fetched from the component is null-checked, so
 * a missing dependency throws NullPointerException at bind time rather than later.
 */
package app.mainscreen.plannerfield.di;

import android.view.inputmethod.InputMethodManager;

import app.di.providers.MainScreenComponent;
import app.mainscreen.plannerfield.presenter.PlannerFieldPresenter;
import app.mainscreen.plannerfield.presenter.PlannerFieldView;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout;
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayoutSetters;
import io.dortatia.connect.utils.ui.TextChangeWatcher;

public final class PlannerFieldComponent implements PlannerFieldLayoutBinder {
  private final PlannerFieldModule module;

  private final MainScreenComponent appComponent;

  private PlannerFieldComponent(PlannerFieldModule module, MainScreenComponent appComponent) {
    this.module = module;
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is cached. Each call builds a new presenter and registers it with the module through
   * providePresenterView.
   */
  private PlannerFieldView providePresenter() {
    return PlannerPresenterProvider.create(module, presenterDependencies());
  }

  private PlannerFieldPresenter presenterDependencies() {
    // Arguments follow the PlannerFieldPresenter constructor order: view, interactor, location
    // repository, router and dialog helper. The view comes from the module, so the module must
    // already hold a non-null planner field view, or creation fails with NullPointerException
    // before any component method runs.
    return new PlannerFieldPresenter(PlannerFieldViewProvider.create(module), Preconditions.checkNotNull(appComponent.mainScreenInteractor(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.locationRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private PlannerFieldLayout injectLayout(PlannerFieldLayout instance) {
    // The presenter is set first, so it is already built and registered with the module before the
    // input method manager is requested. If that manager is null, the layout keeps the presenter
    // but gets no manager or watcher.
    PlannerFieldLayoutSetters.setPresenter(instance, providePresenter());
    InputMethodManager inputMethodManager = Preconditions.checkNotNull(appComponent.inputMethodManager(), "Cannot return null from a non-@Nullable component method");
    PlannerFieldLayoutSetters.setInputMethodManager(instance, inputMethodManager);
    // A new TextChangeWatcher is made on each bind, so two layouts never share one watcher.
    PlannerFieldLayoutSetters.setTextWatcher(instance, new TextChangeWatcher());
    return instance;
  }

  @Override
  public void bindLayout(PlannerFieldLayout layout) {
    // Binding the same layout twice builds and registers a second presenter.
    injectLayout(layout);
  }

  public static final class Builder {
    private PlannerFieldModule module;

    private MainScreenComponent appComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the missing class if either setter was never called.
     */
    public PlannerFieldLayoutBinder build() {
      Preconditions.checkBuilderRequirement(module, PlannerFieldModule.class);
      Preconditions.checkBuilderRequirement(appComponent, MainScreenComponent.class);
      return new PlannerFieldComponent(module, appComponent);
    }

    public Builder setAppComponent(MainScreenComponent appComponent) {
      // Null is rejected here, when the setter is called, so a build() failure can only mean that
      // a setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(PlannerFieldModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
