/*
 * Gives an AutocompleteLayout three collaborators by assigning its package-visible fields
 * directly. Each setter writes a separate field, so callers may invoke them in any order.
 */
package io.dortatia.connect.mainScreen.features.autocomplete.view;

import android.view.inputmethod.InputMethodManager;
import app.autocomplete.factories.AutocompleteActions;

public final class AutocompleteLayoutSetters {

    /**
     * Stores the adapter in autocompleteAdapter and overwrites any earlier value without a null
     * check.
     */
    public static void setListener(AutocompleteLayout instance, AutocompleteAdapter autocompleteAdapter) {
        instance.autocompleteAdapter = autocompleteAdapter;
    }

    public static void setPresenter(AutocompleteLayout instance, AutocompleteActions autocompletePresenter) {
        instance.autocompletePresenter = autocompletePresenter;
    }

    public static void setInputMethodManager(AutocompleteLayout instance, InputMethodManager inputMethodManager) {
        instance.inputMethodManager = inputMethodManager;
    }
}
