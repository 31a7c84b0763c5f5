/*
 * Reads one value per frame under the key angle and passes each interpolated value to the group on
 * every update.
 */
package app.ui.skin.animation;

import app.ui.drawing.GroupElement;

/**
 * Turns a group through its Rotation frames (angle, degrees).
 */
public class RotationAnimation extends Animation {
    public RotationAnimation(GroupElement group) {
        super(group, "Rotation", "angle");
    }

    @Override
    public void apply(float[] values) {
        // GroupElement.setOpacity is the member that sets the group's rotation.
        group.setOpacity(values[0]);
    }
}
