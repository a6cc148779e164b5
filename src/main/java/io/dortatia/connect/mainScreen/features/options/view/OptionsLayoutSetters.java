/*
 * Assigns an adapter and a presenter to an OptionsLayout's fields. The two setters touch separate
 * fields, so their call order does not matter.
 */
package io.dortatia.connect.mainScreen.features.options.view;

import app.mainscreen.options.presenter.OptionsPresenter;

public final class OptionsLayoutSetters {

    public static void setListener(OptionsLayout instance, OptionsAdapter optionsAdapter) {
        instance.optionsAdapter = optionsAdapter;
    }

    public static void setPresenter(OptionsLayout instance, OptionsPresenter optionsPresenter) {
        instance.optionsPresenter = optionsPresenter;
    }
}
