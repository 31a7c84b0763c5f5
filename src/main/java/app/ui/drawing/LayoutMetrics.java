/*
 * Plain mutable holder of layout geometry: bounds, points, offsets, spacing, center, radius,
 * scale, angle, and a stroke paint. It has no behavior of its own.
 */
package app.ui.drawing;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class LayoutMetrics {
    public Rect bounds;
    public float lineSpacing;
    public Point anchor;
    public float offsetX;
    public Point position;
    public float offsetY;

    public Point center;
    public float radius;

    public float scale;
    public float angle;

	public Point origin;
	public Paint strokePaint;
}
