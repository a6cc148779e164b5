/*
 * Assigns a RidePresenterContract to a RideLayout's ridePresenter field, replacing whatever was
 * stored before.
 */
package io.dortatia.connect.mainScreen.features.ride.view;

import app.ride.presenter.RidePresenterContract;

public final class RideLayoutSetters {

    public static void setPresenter(RideLayout instance, RidePresenterContract presenter) {
        instance.ridePresenter = presenter;
    }
}
