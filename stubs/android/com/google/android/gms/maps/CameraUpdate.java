// Stand-in for com.google.android.gms:play-services-maps (Google Maps SDK), which no registry here
// serves. A camera move: a target and, unless NaN, a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
