/*
 * Immutable pair of ints whose values are set once in the constructor and only read back through
 * the getters.
 */
package app.ads.task.util;

/**
 * Two ints, such as a screen's width and height.
 */
public class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
