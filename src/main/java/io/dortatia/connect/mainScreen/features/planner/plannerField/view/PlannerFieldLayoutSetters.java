/*
 * Supplies a PlannerFieldLayout with its input method manager, presenter and text watcher by
 * assigning package-visible fields directly. The three setters are independent of each other, and
 * none checks for null.
 */
package io.dortatia.connect.mainScreen.features.planner.plannerField.view;

import android.view.inputmethod.InputMethodManager;
import app.mainscreen.plannerfield.presenter.PlannerFieldView;
import io.dortatia.connect.utils.ui.TextChangeWatcher;

public final class PlannerFieldLayoutSetters {

    public static void setInputMethodManager(PlannerFieldLayout instance, InputMethodManager inputMethodManager) {
        instance.inputMethodManager = inputMethodManager;
    }

    public static void setPresenter(PlannerFieldLayout instance, PlannerFieldView presenter) {
        instance.plannerFieldPresenter = presenter;
    }

    /**
     * Only stores the watcher in the field; nothing here attaches it to a text view.
     */
    public static void setTextWatcher(PlannerFieldLayout instance, TextChangeWatcher textWatcher) {
        instance.textWatcher = textWatcher;
    }
}
