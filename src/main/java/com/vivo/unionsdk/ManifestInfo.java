/*
 * Collects component definitions into four maps keyed by component name, plus a meta-data bundle.
 * The add methods sort each definition by its runtime type. A later definition with the same name
 * replaces the earlier one, and null is ignored. The getters hand out the live maps, so callers
 * see and can change the stored state.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.config2.ActivityComponent;
import com.vivo.unionsdk.config2.ComponentDef;

import java.util.HashMap;
import java.util.Map;

/** The components and meta-data the app's own APK declares, by class name. */
public class ManifestInfo {
    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ActivityComponent> services = new HashMap<>();
    private final Map<String, ComponentDef> providers = new HashMap<>();
    private final Map<String, ComponentDef> receivers = new HashMap<>();
    private Bundle metaData;

    /** An activity, or a provider. */
    public void addComponent(ComponentDef component) {
        // An ActivityComponent goes to activities whichever add method receives it; any other
        // ComponentDef given here lands in providers.
        if (component instanceof ActivityComponent) {
            activities.put(component.getComponentName(), (ActivityComponent) component);
        } else if (component != null) {
            providers.put(component.getComponentName(), component);
        }
    }

    /** An activity alias, or a service. */
    public void addSecondaryComponent(ComponentDef component) {
        if (component instanceof ActivityComponent) {
            activities.put(component.getComponentName(), (ActivityComponent) component);
        } else if (component != null) {
            // A non-activity definition is stored as a new ActivityComponent built from its name
            // alone.
            services.put(component.getComponentName(), new ActivityComponent(component.getComponentName()));
        }
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ComponentDef> getProviders() {
        return providers;
    }

    public Map<String, ActivityComponent> getActivities() {
        return activities;
    }

    public Map<String, ComponentDef> getReceivers() {
        return receivers;
    }

    public Map<String, ActivityComponent> getServices() {
        return services;
    }
}
