/*
 * Moves particles along random cubic Bezier curves and shrinks them as they travel. Each
 * updateParticles call seeds a lifetime and a curve for any particle that lacks one, advances it
 * by the configured speed, and writes its rectangle into bounds. A particle is removed from the
 * caller's list once its size reaches zero. paint is a shared anti-aliased fill with a solid
 * blurred edge, used to draw the results.
 */
package app.ui.drawing;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    public Paint paint;

    public Random random = new Random();

    public ParticleSystem() {
        initPaint();
    }

    public final int randomSign(int i) {
        // Flips the sign with even odds.
        return !this.random.nextBoolean() ? -i : i;
    }

    public Paint getPaint() {
        return this.paint;
    }

    // Point on the cubic Bezier curve through the four control points at t in [0, 1]
    public final Point bezierPoint(float t, Point p0, Point p1, Point p2, Point p3) {
        // Uses the weights u³, 3u²t, 3ut² and t³; at t 0.5 these are 0.125, 0.375, 0.375 and
        // 0.125. t of 0 gives p0 and t of 1 gives p3. Each term is truncated to an int as it is
        // added.
        float u = 1.0f - t;
        float tt = t * t;
        float uu = u * u;
        float uuu = uu * u;
        float ttt = tt * t;
        Point result = new Point((int) (p0.x * uuu), (int) (uuu * p0.y));
        float w1 = uu * 3.0f * t;
        result.x = (int) (result.x + p1.x * w1);
        result.y = (int) (result.y + w1 * p1.y);
        float w2 = u * 3.0f * tt;
        result.x = (int) (result.x + p2.x * w2);
        result.y = (int) (result.y + w2 * p2.y);
        result.x = (int) (result.x + p3.x * ttt);
        result.y = (int) (result.y + ttt * p3.y);
        return result;
    }

    // Random point on the circle of the given radius around (centerX, centerY)
    public final Point randomPointAround(int centerX, int centerY, int radius) {
        // Random.nextInt needs a positive bound, so a radius of 0 or less is raised to 1.
        if (radius <= 0) {
            radius = 1;
        }
        int dx = this.random.nextInt(radius);
        // dy is sqrt(r² − dx²), so the point lies on the circle up to truncation. Example: radius
        // 5 and dx 3 give dy 4, a point at (centerX ± 3, centerY ± 4).
        return new Point(randomSign(dx) + centerX, randomSign((int) Math.sqrt((radius * radius) - (dx * dx))) + centerY);
    }

    public final int nextLimited(int bound, int reduce) {
        // Any nonzero reduce divides the bound by four.
        return this.random.nextInt(reduce != 0 ? bound / 4 : bound);
    }

    public void updateParticles(List<LayoutMetrics> list, ParticleConfig particleConfig) {
        if (particleConfig != null) {
            Iterator<LayoutMetrics> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LayoutMetrics next = it.next();
                if (next.radius == 0.0f) {
                    // radius serves as the particle's lifetime. Example: range 160 gives a bound
                    // of 40; in 14 of 15 cases nextInt(15) is nonzero, giving 1 to 10, otherwise 1
                    // to 40.
                    next.radius = nextLimited(((int) particleConfig.range) / 4, this.random.nextInt(15)) + 1;
                }
                if (next.angle == 0.0f) {
                    // A zero angle marks a new or reset particle. Its curve runs from anchor
                    // through center and position to origin, and both control points lie within
                    // range/spread of the anchor or the origin.
                    int spreadRadius = (int) (particleConfig.range / particleConfig.spread.getValue());
                    next.anchor = new Point((int) next.lineSpacing, (int) next.scale);
                    next.origin = randomPointAround(next.anchor.x, next.anchor.y, (int) next.radius);
                    next.center = randomPointAround(next.anchor.x, next.anchor.y, this.random.nextInt(spreadRadius));
                    next.position = randomPointAround(next.origin.x, next.origin.y, this.random.nextInt(spreadRadius));
                }
                next.angle += particleConfig.speed.getValue();
                // angle/radius is the curve parameter t, rising from 0 towards 1 over the
                // particle's lifetime.
                Point point = bezierPoint(next.angle / next.radius, next.anchor, next.center, next.position, next.origin);
                if (next.angle <= next.radius) {
                    float decay = particleConfig.decay.getValue();
                    next.offsetX -= decay;
                    next.offsetY -= decay;
                } else if (next.angle >= next.radius) {
                    // Once past its lifetime the particle is zeroed, which makes the check below
                    // remove it in this same pass.
                    next.radius = 0.0f;
                    next.angle = 0.0f;
                    next.offsetX = 0.0f;
                    next.offsetY = 0.0f;
                }
                next.bounds.left = point.x;
                next.bounds.top = point.y;
                next.bounds.right = point.x + ((int) next.offsetX);
                next.bounds.bottom = point.y + ((int) next.offsetX);
                // A particle is dropped as soon as either of its size offsets is 0 or less.
                if (next.offsetX <= 0.0f || next.offsetY <= 0.0f) {
                    it.remove();
                }
            }
        }
    }

    public final void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        // SOLID keeps the shape opaque and adds a 5-pixel blur outside it.
        this.paint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.SOLID));
    }
}
