/*
 * Functional interface with one no-argument, no-result execute call, implementable by a lambda.
 */
package app.ads.callback;

public interface Command {
    void execute();
}
