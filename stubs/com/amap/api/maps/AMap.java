// Stand-in for AMap's map (the map service is not rebuilt): draws nothing and keeps the markers and circles it is given.
package com.amap.api.maps;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void clear() {
        markers.clear();
        circles.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    /**
     * Returns every added marker as the live list; the real map returns only those currently on
     * screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public List<CircleOptions> getCircles() {
        return circles;
    }
}
