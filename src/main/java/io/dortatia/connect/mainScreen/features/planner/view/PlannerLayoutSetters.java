/*
 * Gives a PlannerLayout its presenter by writing the field directly, and each call overwrites the
 * previous value.
 */
package io.dortatia.connect.mainScreen.features.planner.view;

import app.mainscreen.planner.presenter.PlannerPresenterView;

public final class PlannerLayoutSetters {

    public static void setPresenter(PlannerLayout instance, PlannerPresenterView plannerPresenter) {
        instance.plannerPresenter = plannerPresenter;
    }
}
