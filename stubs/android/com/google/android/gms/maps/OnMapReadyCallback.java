// Stand-in for com.google.android.gms:play-services-maps (Google Maps SDK), which no registry here
// serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
