// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, not served by Maven Central).
// Nothing is drawn: the map keeps the markers, polylines, style, padding, camera and listeners the app
// sets, so a test can read them (getMarkers, getPolylines, getMapStyle, getCameraPosition). Camera moves
// report to the listeners as the library does: move-started, move, then idle when the animation's
// duration has passed on the main looper (or when a drag on the MapView ends).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state the app sets and turns animateCamera and MapView drags into listener calls.
 * Unlike the library, there is no moveCamera and no other animateCamera overload, so only the
 * three-argument animateCamera moves the camera from code.
 */
public final class GoogleMap {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition camera;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private int nextId;
    private int animation;
    private CancelableCallback pendingCallback;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;

    GoogleMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        final int current = ++animation;
        pendingCallback = callback;
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        // The library steps the camera through the animation with repeated onCameraMove calls.
        // Here the final camera is set at once with a single onCameraMove, so getCameraPosition
        // gives the target as soon as animateCamera returns.
        setCamera(update.move.apply(camera, density()));
        // A duration of zero or less is run as an immediate post here. The library instead throws
        // IllegalArgumentException unless the duration is strictly positive.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current == animation) {
                    CancelableCallback finished = pendingCallback;
                    pendingCallback = null;
                    if (finished != null) {
                        finished.onFinish();
                    }
                    idle();
                }
            }
        }, Math.max(durationMs, 0));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** False, as in the library, when the style is not a JSON array. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker("m" + nextId++, options, new Runnable() {
            @Override
            public void run() {
                markers.remove(marker[0]);
            }
        });
        markers.add(marker[0]);
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] polyline = new Polyline[1];
        polyline[0] = new Polyline("pl" + nextId++, options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(polyline[0]);
            }
        });
        polylines.add(polyline[0]);
        return polyline[0];
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** As in the library, enabling needs a location permission, else a SecurityException is thrown. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding.clone(), density());
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The style last set, or null. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    // Drags on the MapView move the camera.
    void startGesture() {
        cancelAnimation();
        startMove(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /**
     * Pans along the screen axes as if bearing and tilt were 0. In the library, a drag on a
     * rotated or tilted map moves the target along the rotated view.
     */
    void panBy(float dx, float dy) {
        double worldSize = Projection.worldSize(camera.zoom, density());
        setCamera(new CameraPosition(Projection.latLng(
                Projection.x(camera.target.longitude) + dx / worldSize,
                Projection.y(camera.target.latitude) + dy / worldSize), camera.zoom, camera.tilt, camera.bearing));
    }

    void endGesture() {
        idle();
    }

    private void cancelAnimation() {
        animation++;
        CancelableCallback cancelled = pendingCallback;
        pendingCallback = null;
        if (cancelled != null) {
            cancelled.onCancel();
        }
    }

    private void startMove(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)),
                position.tilt, position.bearing);
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }

    private void idle() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
}
