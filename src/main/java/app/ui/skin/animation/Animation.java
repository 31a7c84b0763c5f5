/*
 * Parsing turns each frame element into a time and a fixed array of numbers, one per key the
 * subclass names. update then finds the pair of frames around the current time, interpolates
 * between them, and passes the result to the subclass's apply, which is the only place the group
 * changes. Time is counted from the first update after construction or reset.
 */
package app.ui.skin.animation;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.Coordinate;
import app.ui.drawing.GroupElement;

/**
 * A keyframe animation of a group. Its element holds frames with a "time" (ms) and values;
 * between two frames the values are interpolated linearly, after the last frame the animation
 * holds it, or starts over when "loop" is not 0. The engine's frame clock drives update.
 */
public abstract class Animation {

    public GroupElement group;
    public String tag;
    public String[] keys;
    public ArrayList<Long> times = new ArrayList<>();
    public ArrayList<float[]> frames = new ArrayList<>();
    public boolean loop;
    public boolean playing = true;
    public long startOffset = -1;
    public long lastTime;

    public Animation(GroupElement group, String tag, String... keys) {
        this.group = group;
        this.tag = tag;
        this.keys = keys;
    }

    /**
     * Reads the frames up to the animation's closing tag; false when the document ends first,
     * a frame has no time or the XML is malformed.
     */
    public boolean parseXml(XmlPullParser parser) {
        // The parser must be on the animation's start tag, whose name becomes the end tag to stop
        // at.
        String endTag = parser.getName();
        try {
            String loopValue = parser.getAttributeValue(null, "loop");
            // A missing loop attribute also loops; only the literal 0 turns looping off.
            loop = loopValue == null || !loopValue.equals("0");
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                    // A frame without a time throws here, which makes the whole parse fail.
                    long time = Long.parseLong(parser.getAttributeValue(null, "time"));
                    float[] values = new float[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        // Each key's value is computed once at parse time, so later variable
                        // changes do not alter the frame.
                        values[i] = new Coordinate(group.host, null, parser.getAttributeValue(null, keys[i]),
                                0, null, false).getValue();
                    }
                    times.add(time);
                    frames.add(values);
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return !frames.isEmpty();
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts the animation over from its first frame at the next update.
     */
    public void reset() {
        startOffset = -1;
        playing = true;
        // Needs at least one frame, which a true result from parseXml ensures.
        apply(frames.get(0));
    }

    public void stop() {
        playing = false;
    }

    public void play() {
        playing = true;
    }

    /**
     * Sets the group to the frame values for the given engine time.
     */
    public void update(long time) {
        if (!playing || frames.isEmpty()) return;
        if (startOffset < 0) startOffset = time;
        long t = time - startOffset;
        long end = times.get(times.size() - 1);
        // Looping example: frames at 0, 500 and 1000 ms with 2500 ms elapsed give 2500 % 1001 =
        // 498, just before the 500 ms frame.
        if (loop && end > 0) t = t % (end + 1);
        lastTime = t;
        apply(valuesAt(t));
    }

    public float[] valuesAt(long t) {
        // Boundary cases return the stored frame array itself, so apply receives the parsed data
        // and not a copy.
        if (t <= times.get(0)) return frames.get(0);
        for (int i = 1; i < times.size(); i++) {
            long t1 = times.get(i);
            if (t <= t1) {
                long t0 = times.get(i - 1);
                // Example: t = 498 between frames at 0 and 500 gives f = 0.996; equal times give f
                // = 1, the later frame's values.
                float f = t1 == t0 ? 1 : (float) (t - t0) / (t1 - t0);
                float[] a = frames.get(i - 1);
                float[] b = frames.get(i);
                float[] out = new float[a.length];
                for (int k = 0; k < a.length; k++) out[k] = a[k] + (b[k] - a[k]) * f;
                return out;
            }
        }
        // Past the last frame, the last values are held.
        return frames.get(frames.size() - 1);
    }

    public abstract void apply(float[] values);
}
