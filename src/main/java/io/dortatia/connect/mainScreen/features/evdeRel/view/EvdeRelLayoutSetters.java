/*
 * Sets an EvdeRelLayout's presenter field directly from outside the layout, relying on shared
 * package access.
 */
package io.dortatia.connect.mainScreen.features.evdeRel.view;

import app.evderel.presentation.EvdeRelContract;

public final class EvdeRelLayoutSetters {

    public static void setPresenter(EvdeRelLayout instance, EvdeRelContract presenter) {
        instance.evdeRelPresenter = presenter;
    }
}
