/*
 * Declares creating an Android View from a name and an AnimationEngine, plus show, hide and
 * destroy hooks.
 */
package ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline;

import android.view.View;

import app.ui.animation.AnimationEngine;

public interface ViewFactory {

    View createView(String name,AnimationEngine converter);

    void onShow();

    void onHide();

    void onDestroy();
}
