/*
 * Reads one value per frame under the key a and hands each interpolated value to the group on
 * every update.
 */
package app.ui.skin.animation;

import app.ui.drawing.GroupElement;

/**
 * Fades a group through its Alpha frames (a, 0..255).
 */
public class AlphaAnimation extends Animation {
    public AlphaAnimation(GroupElement group) {
        super(group, "Alpha", "a");
    }

    @Override
    public void apply(float[] values) {
        // GroupElement.setRotation is the member that sets the group's alpha.
        group.setRotation(values[0]);
    }
}
