/*
 * Generic one-argument function that maps a T value to an R result.
 */
package ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline;

public interface Converter<T, R> {
    R apply(T t);
}
