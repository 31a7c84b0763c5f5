/*
 * Declares the operations an animated element supports: setters for scale, opacity, size, angle
 * and rotation, placement and movement, text, show, hide and reset, and a getter for its
 * AnimationEngine.
 */
package ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline;

import app.ui.animation.AnimationEngine;

public interface AnimatedItem {
    void setScaleY(float scaleY);

    void setScaleX(float scaleX);

    void setOpacity(float opacity);

    void setSize(float size);

    void setAngle(float angle);

    void moveTo(float x, float y);

    void hide();

    void setText(String text);

    void reset();

    void show();

    void translateBy(float dx, float dy);

    void setRotation(float rotation);

    AnimationEngine getConverter();

    void setPosition(float x, float y);
}
