/*
 * A custom View that draws five five-pointed stars in a row. The first round(rating) stars use the
 * fill paint and the rest use the empty paint; setRating clamps the value and triggers a redraw.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** Five stars, filled up to the rating (0..5). */
public class StarRatingView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public StarRatingView(Context context) {
        super(context);
        fill.setColor(0xFFFFB400);
        empty.setColor(0xFFD9D9D9);
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0; invalidate then schedules onDraw.
        this.rating = Math.max(0f, Math.min(5f, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star cell is a square that fits five across and the full height. A 200x30 view
        // gives min(40, 30) = 30.
        float size = Math.min(getWidth() / 5f, getHeight());
        for (int i = 0; i < 5; i++) {
            // Stars are centred in their cells and never drawn partly. Math.round means 3.5 fills
            // four stars and 3.4 fills three.
            canvas.drawPath(star(i * size + size / 2, getHeight() / 2f, size / 2), i < Math.round(rating) ? fill : empty);
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // The ten vertices are 36 degrees apart, starting straight up at -pi/2. Even vertices
            // sit on the outer radius and odd ones at 0.45 of it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float rr = i % 2 == 0 ? r : r * 0.45f;
            float x = (float) (cx + rr * Math.cos(angle));
            float y = (float) (cy + rr * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
