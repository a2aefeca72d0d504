// Stand-in for com.google.android.gms:play-services-maps (Google Maps SDK), which no registry here
// serves. Keeps the markers added and the last camera move; getMarkers() is the stand-in's own.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap() {
    }

    /**
     * Returns nothing in this stub, unlike the Maps SDK, whose addMarker returns the new Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** The options of every marker added, oldest first (not in the real API). */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
