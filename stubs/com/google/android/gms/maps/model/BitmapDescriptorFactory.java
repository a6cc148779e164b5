// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps, not
// served by Maven Central).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Unlike the library, these work before the Maps SDK is initialized.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
