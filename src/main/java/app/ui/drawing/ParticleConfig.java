/*
 * Holds a fixed range and three formula Coordinates that report to no listener, with defaults of 1
 * for spread and 0 for speed and decay.
 */
package app.ui.drawing;

import app.formula.tree.Coordinate;
import app.ui.animation.AnimationEngine;

/**
 * Settings of a particle effect: the range particles spread over, and the spread divisor, the
 * angular speed and the decay per update as formulas.
 */
public class ParticleConfig {
    public float range;
    public Coordinate spread;
    public Coordinate speed;
    public Coordinate decay;

    public ParticleConfig(AnimationEngine engine, float range, String spread, String speed, String decay) {
        this.range = range;
        this.spread = new Coordinate(engine, "spread", spread, 1, null, false);
        this.speed = new Coordinate(engine, "speed", speed, 0, null, false);
        this.decay = new Coordinate(engine, "decay", decay, 0, null, false);
    }
}
