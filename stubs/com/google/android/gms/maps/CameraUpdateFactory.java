// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps, not served by Maven
// Central). newLatLngBounds centres the bounds and picks the largest zoom at which they fit in
// width x height pixels less the padding on each side (Web Mercator, as the library does).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Builds camera moves that are worked out only when the map animates. Unlike the library, whose
 * factory methods throw until the Maps SDK has been initialized, these need no initialization.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, float density) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, float density) {
                double west = Projection.x(bounds.southwest.longitude);
                double east = Projection.x(bounds.northeast.longitude);
                if (east < west) {
                    east += 1.0;
                }
                double north = Projection.y(bounds.northeast.latitude);
                double south = Projection.y(bounds.southwest.latitude);
                double availableWidth = width - 2.0 * padding;
                double availableHeight = height - 2.0 * padding;
                double worldAtZoom0 = Projection.worldSize(0f, density);
                float zoom;
                if (availableWidth <= 0 || availableHeight <= 0) {
                    zoom = GoogleMap.MIN_ZOOM;
                } else {
                    double zoomX = east > west ? log2(availableWidth / ((east - west) * worldAtZoom0)) : GoogleMap.MAX_ZOOM;
                    double zoomY = south > north ? log2(availableHeight / ((south - north) * worldAtZoom0)) : GoogleMap.MAX_ZOOM;
                    zoom = (float) Math.min(zoomX, zoomY);
                }
                return new CameraPosition(Projection.latLng((west + east) / 2.0, (north + south) / 2.0), zoom, 0f, 0f);
            }
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
