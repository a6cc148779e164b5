// Stand-in for com.google.android.gms.maps.model.RoundCap (play-services-maps, not served by Maven Central).
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
