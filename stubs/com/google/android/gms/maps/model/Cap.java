// Stand-in for com.google.android.gms.maps.model.Cap (play-services-maps, not served by Maven Central):
// how a polyline's end is drawn.
package com.google.android.gms.maps.model;

public class Cap {
}
