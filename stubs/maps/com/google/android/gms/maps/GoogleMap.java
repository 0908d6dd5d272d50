// Stand-in for Google Maps (play-services-maps), which needs AndroidX and the Play services app: only what VehicleTrack calls.
// The map keeps its markers and camera and shows them as lines of text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom = 2f;
    TextView view;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        show();
    }

    public void clear() {
        markers.clear();
        show();
    }

    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        }
        if (cameraTarget != null) {
            text.append("Camera at ").append(cameraTarget).append(", zoom ").append(zoom);
        }
        view.setText(text);
    }
}
