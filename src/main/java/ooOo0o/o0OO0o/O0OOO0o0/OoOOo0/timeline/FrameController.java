/*
 * Declares two commands, play and pause, with no arguments or results.
 */
package ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline;

public interface FrameController {
    void play();
    void pause();
}
