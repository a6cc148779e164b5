/*
 * Stores a presenter on an ActiveRideCardLayout by writing its field directly, which works because
 * both classes share this package.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.view;

import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenterContract;

public final class ActiveRideCardLayoutSetters {

    public static void setPresenter(ActiveRideCardLayout instance, ActiveRideCardPresenterContract presenter) {
        instance.activeRideCardPresenter = presenter;
    }
}
