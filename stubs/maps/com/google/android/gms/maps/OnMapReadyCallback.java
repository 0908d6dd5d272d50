// Stand-in for Google Maps (play-services-maps), which needs AndroidX and the Play services app: only what VehicleTrack calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
