// Stand-in for Google Maps (play-services-maps), which needs AndroidX and the Play services app: only what VehicleTrack calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

// Where the camera moves to, and at which zoom (null keeps the zoom)
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
