/*
 * Converts between radians and degrees and strokes a fixed arc on a canvas. The three public
 * methods only forward to private helpers that do the work.
 */
package com.obrolio.yarra.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public final class ArcUtilsKt {
    private static final double convertRadiansToDegrees(double radians) {
        // One full turn maps 2π to 360, so π radians gives 180.0.
        return radians * (double)360 / (Math.PI * 2.0D);
    }

    private static final double convertDegreesToRadians(int degrees) {
        return ((double)degrees * 2.0D * Math.PI) / (double) 360;
    }

    private static final void strokeArc(Canvas canvas, PointF center, float radius, Paint paint, int alpha) {
        // The alpha is set on the caller's Paint and stays set after the arc is drawn.
        paint.setAlpha(alpha);
        // The oval is the square of side 2*radius around center. The sweep starts at 5 degrees and
        // spans 170 clockwise, which in Android's y-down coordinates covers the lower half, left
        // open because useCenter is false.
        canvas.drawArc(center.x - radius, center.y - radius, center.x + radius, center.y + radius, 5.0F, 170.0F, false, paint);
    }

    public static final double radiansToDegrees(double radians) {
        return convertRadiansToDegrees(radians);
    }

    public static final double degreesToRadians(int degrees) {
        return convertDegreesToRadians(degrees);
    }

    public static final void drawArc(Canvas canvas, PointF center, float radius, Paint paint, int alpha) {
        strokeArc(canvas, center, radius, paint, alpha);
    }
}
