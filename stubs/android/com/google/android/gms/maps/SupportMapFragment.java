// Stand-in for com.google.android.gms:play-services-maps (Google Maps SDK), which no registry here
// serves. Usable from a layout's <fragment android:name="com.google.android.gms.maps.SupportMapFragment">;
// it draws nothing and its GoogleMap only keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Hands this fragment's map to callback, before returning. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
