package io.dortatia.connect.mainScreen.features.timePicker.view;

import app.timepicker.presenter.TimePickerPresenterContract;

/**
 * Sets the injected field of TimePickerLayout; null is stored unchecked.
 */
public final class TimePickerLayoutMembersInjector {

    public static void injectPresenter(TimePickerLayout instance, TimePickerPresenterContract timePickerPresenter) {
        instance.timePickerPresenter = timePickerPresenter;
    }
}
