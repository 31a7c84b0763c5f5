/*
 * Holds one named string value for the engine and pushes each change to the registered
 * PropertyListener objects, passing the variable's name and new value.
 */
package app.formula.xml;

import java.util.ArrayList;

import app.ui.animation.AnimationEngine;

/**
 * A named engine variable holding a string value; every setValue tells the listeners.
 */
public class Variable {
    public AnimationEngine engine;
    public String name;
    public String value;
    public String type;
    public ArrayList<PropertyListener> listeners = new ArrayList<>();

    public Variable(AnimationEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // Iterates over a copy so a listener may add listeners during the callback; those are
        // first called on the next setValue. Listeners run even when the value is unchanged.
        for (PropertyListener listener : new ArrayList<>(listeners)) {
            listener.onProperty(name, value);
        }
    }

    public void addListener(PropertyListener listener) {
        listeners.add(listener);
    }
}
