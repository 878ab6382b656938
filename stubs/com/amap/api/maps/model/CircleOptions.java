// Stand-in for AMap's circle settings: keeps the area.
package com.amap.api.maps.model;

public class CircleOptions {
    private LatLng center;
    private double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Colors and stroke width are dropped in this stub, unlike AMap's CircleOptions, which keeps
     * them.
     */
    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
