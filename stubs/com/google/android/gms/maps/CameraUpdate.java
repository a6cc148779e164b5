// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps, not served by Maven
// Central): a camera move, worked out against the map's current camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
