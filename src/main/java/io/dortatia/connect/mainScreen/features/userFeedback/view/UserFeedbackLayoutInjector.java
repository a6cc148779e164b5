/*
 * Five static setters, one per field, write the presenter, the reason pill adapter, the text
 * watcher and the two system managers straight into the layout. None reads another, so the order
 * of calls is free.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view;

import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import app.feedback.presenter.UserFeedbackView;
import io.dortatia.connect.utils.ui.TextChangeWatcher;

/**
 * Sets the injected fields of a UserFeedbackLayout.
 */
public final class UserFeedbackLayoutInjector {

    public static void injectView(UserFeedbackLayout instance, UserFeedbackView presenter) {
        instance.userFeedbackPresenter = presenter;
    }

    public static void injectReasonPillsAdapter(UserFeedbackLayout instance, ReasonPillsAdapter adapter) {
        instance.reasonPillsRecyclerViewAdapter = adapter;
    }

    /**
     * A null watcher is stored as it is, and nothing here attaches the watcher to a text field.
     */
    public static void injectTextChangeWatcher(UserFeedbackLayout instance, TextChangeWatcher textWatcher) {
        instance.textWatcher = textWatcher;
    }

    public static void injectInputMethodManager(UserFeedbackLayout instance, InputMethodManager inputMethodManager) {
        instance.inputMethodManager = inputMethodManager;
    }

    /**
     * Each setter overwrites the previous value, so a second injection replaces the first rather
     * than adding to it.
     */
    public static void injectAccessibilityManager(UserFeedbackLayout instance, AccessibilityManager accessibilityManager) {
        instance.accessibilityManager = accessibilityManager;
    }
}
