/*
 * Stores a MainMapView on a MapFeatureLayout by assigning its presenter field, with no validation.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view;

import app.main.map.MainMapView;

public final class MapFeatureLayoutSetters {

    public static void setPresenter(MapFeatureLayout instance, MainMapView presenter) {
        instance.mapFeaturePresenter = presenter;
    }
}
