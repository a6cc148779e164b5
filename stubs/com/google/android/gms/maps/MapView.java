// Stand-in for com.google.android.gms.maps.MapView (play-services-maps, not served by Maven Central).
// An empty view holding one stand-in GoogleMap, handed to getMapAsync callbacks (on the main looper)
// once onCreate has been called, as the library does. A one-finger drag pans the camera (move-started
// with REASON_GESTURE, move, idle on release). onSaveInstanceState/onCreate keep the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which requires getMapAsync to be called on the main thread, no thread is
 * checked here.
 */
public class MapView extends FrameLayout {

    private static final String STATE_KEY = "com.google.android.gms.maps.MapView.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;
    private CameraPosition restoredCamera;
    private boolean created;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Bundle state = savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_KEY);
        if (state != null && map == null) {
            restoredCamera = new CameraPosition(new LatLng(state.getDouble("lat"), state.getDouble("lng")),
                    state.getFloat("zoom"), state.getFloat("tilt"), state.getFloat("bearing"));
        }
        created = true;
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    // Nothing is rendered, so the other lifecycle calls have nothing to start or stop.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        created = false;
        pending.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition camera = map.getCameraPosition();
            Bundle state = new Bundle();
            state.putDouble("lat", camera.target.latitude);
            state.putDouble("lng", camera.target.longitude);
            state.putFloat("zoom", camera.zoom);
            state.putFloat("tilt", camera.tilt);
            state.putFloat("bearing", camera.bearing);
            outState.putBundle(STATE_KEY, state);
        }
    }

    /**
     * Only a one-finger pan is handled. The library's pinch zoom, double-tap zoom, rotate and tilt
     * gestures do nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.startGesture();
                }
                if (dragging) {
                    // the map follows the finger, so the camera moves the other way
                    map.panBy(-dx, -dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.endGesture();
                }
                return true;
            default:
                return true;
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    map = new GoogleMap(MapView.this, restoredCamera != null
                            ? restoredCamera : new CameraPosition(new LatLng(0, 0), GoogleMap.MIN_ZOOM, 0f, 0f));
                }
                callback.onMapReady(map);
            }
        });
    }
}
