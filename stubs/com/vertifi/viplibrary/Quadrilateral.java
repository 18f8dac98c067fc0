package com.vertifi.viplibrary;

import android.graphics.Point;

/**
 * Stand-in for the outside check-image library's quadrilateral (com.vertifi.viplibrary): the four
 * corners of a detected check, a top-left, b top-right, c bottom-left, d bottom-right.
 */
public class Quadrilateral {
    public Point a = new Point();
    public Point b = new Point();
    public Point c = new Point();
    public Point d = new Point();

    /** The angle in degrees at vertex between the lines to n1 and n2; 0 when a line has no length. */
    public static double angle(Point vertex, Point n1, Point n2) {
        double x1 = n1.x - vertex.x, y1 = n1.y - vertex.y;
        double x2 = n2.x - vertex.x, y2 = n2.y - vertex.y;
        double lengths = Math.hypot(x1, y1) * Math.hypot(x2, y2);
        if (lengths == 0) return 0;
        double cosine = Math.max(-1, Math.min(1, (x1 * x2 + y1 * y2) / lengths));
        return Math.toDegrees(Math.acos(cosine));
    }
}
