/*
 * Writes the given presenter straight into a BubblesLayout field, so a repeated call replaces the
 * previous presenter.
 */
package io.dortatia.connect.mainScreen.features.bubbles.view;

import app.mainscreen.bubbles.presenter.BubbleActionListener;

public final class BubblesLayoutSetters {

    public static void setPresenter(BubblesLayout instance, BubbleActionListener presenter) {
        instance.bubblesPresenter = presenter;
    }
}
