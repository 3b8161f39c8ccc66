/*
 * Stand-in for the Google Maps SDK's map (a map renderer and tile service that can't be had
 * here): a plain coloured surface that keeps the camera (target and zoom) and the circles added to
 * it. Dragging the surface moves the camera target; the camera listeners hear of each move, and
 * onCameraIdle follows once the map is ready and after each move. The my-location button (a
 * plain view tagged "GoogleMapMyLocationButton") shows when my-location is enabled.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private View locationButton;
    private boolean idlePending;
    private float lastX, lastY;
    private boolean dragging;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveCanceledListener moveCanceledListener;
    private OnCameraIdleListener idleListener;
    private OnMyLocationButtonClickListener myLocationButtonListener;

    /** The map surface with its my-location button; drags on it move the camera. */
    View createView(Context context) {
        RelativeLayout surface = new RelativeLayout(context);
        surface.setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
        float density = context.getResources().getDisplayMetrics().density;
        locationButton = new View(context);
        locationButton.setTag("GoogleMapMyLocationButton");
        locationButton.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
        locationButton.setVisibility(View.GONE);
        locationButton.setOnClickListener(v -> {
            // The listener's return value is ignored and the camera never moves to a location. In
            // the Maps SDK, returning false lets the map centre on the user.
            if (myLocationButtonListener != null) myLocationButtonListener.onMyLocationButtonClick();
        });
        int size = (int) (48 * density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        surface.addView(locationButton, params);
        surface.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (!dragging && moveStartedListener != null) moveStartedListener.onCameraMoveStarted(1);
                dragging = true;
                double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom) * density);
                double lat = Math.max(-85, Math.min(85, camera.target.latitude + (event.getY() - lastY) * degreesPerPixel));
                double lng = ((camera.target.longitude - (event.getX() - lastX) * degreesPerPixel) % 360 + 540) % 360 - 180;
                lastX = event.getX();
                lastY = event.getY();
                camera = new CameraPosition(new LatLng(lat, lng), camera.zoom);
                if (moveListener != null) moveListener.onCameraMove();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
                idleSoon();
            } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && dragging) {
                if (moveCanceledListener != null) moveCanceledListener.onCameraMoveCanceled();
                idleSoon();
            }
            return true;
        });
        return surface;
    }

    /** Tells the idle listener, once, after what is running now. */
    void idleSoon() {
        if (idlePending) return;
        idlePending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            idlePending = false;
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    public void setMapType(int type) {
        // The type is only stored, and the surface looks the same for any type, unlike the Maps
        // SDK, which redraws its tiles.
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only shows or hides the button: no location is tracked and no permission is checked. The
        // Maps SDK throws a SecurityException when location permission is missing.
        if (locationButton != null) locationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void moveCamera(CameraUpdate update) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(3);
        camera = new CameraPosition(update.target, update.zoom);
        if (moveListener != null) moveListener.onCameraMove();
        idleSoon();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Circle addCircle(CircleOptions options) {
        // The circle is only kept in a list and nothing is drawn on the surface, unlike the Maps
        // SDK.
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }
}
