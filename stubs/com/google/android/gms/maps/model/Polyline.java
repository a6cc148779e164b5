// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps, not served by Maven
// Central): a polyline on the stand-in GoogleMap, which keeps it until it is removed or the map cleared.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final String id;
    private final PolylineOptions options;
    private final Runnable onRemove;
    private List<LatLng> points;

    /** Made by the stand-in GoogleMap; onRemove takes the polyline off that map. */
    public Polyline(String id, PolylineOptions options, Runnable onRemove) {
        this.id = id;
        this.options = options;
        this.onRemove = onRemove;
        this.points = new ArrayList<>(options.getPoints());
    }

    public String getId() {
        return id;
    }

    public void remove() {
        onRemove.run();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    /** The options the polyline was added with (colour, width, pattern...). */
    public PolylineOptions getOptions() {
        return options;
    }
}
