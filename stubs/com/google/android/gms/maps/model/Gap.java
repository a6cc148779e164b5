// Stand-in for com.google.android.gms.maps.model.Gap (play-services-maps, not served by Maven Central):
// a gap of the given length in pixels.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        this.length = Math.max(length, 0f);
    }
}
