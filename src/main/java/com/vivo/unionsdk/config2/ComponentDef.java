/*
 * Names a manifest component. getName and getComponentName return the same class name, which
 * cannot change after construction.
 */
package com.vivo.unionsdk.config2;

/** A manifest component by class name. */
public class ComponentDef {
    private final String componentName;
    private boolean exported;

    public ComponentDef(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getName() {
        return componentName;
    }

    public boolean isExported() {
        return exported;
    }
}
