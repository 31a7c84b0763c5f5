/*
 * Reads x and y for each frame and multiplies both by the host's scale before moving the group,
 * e.g. x 100 at scale 1.5 becomes 150.
 */
package app.ui.skin.animation;

import app.ui.drawing.GroupElement;

/**
 * Moves a group through its Position frames (x, y): the group's offset.
 */
public class PositionAnimation extends Animation {
    public PositionAnimation(GroupElement group) {
        super(group, "Position", "x", "y");
    }

    @Override
    public void apply(float[] values) {
        group.moveTo(values[0] * group.host.scale, values[1] * group.host.scale);
    }
}
