/*
 * Collects the manifest spec into nine lists, filled through the add methods and read through
 * getters that return the live lists. Component definitions are sorted by runtime type, so the
 * order of the instanceof tests decides where each one goes. Names are appended in call order,
 * with duplicates and nulls kept.
 */
package com.vivo.unionsdk.config2;

import java.util.ArrayList;

/** What the SDK's manifest spec requires or forbids, as read by ManifestParser. */
public class ManifestConfig {
    private final ArrayList<MetaDataInfo> metaDataDefs = new ArrayList<>();
    private final ArrayList<ComponentDef> requiredProviders = new ArrayList<>();
    private final ArrayList<ActivityComponent> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ComponentDef> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<ActivityComponent> requiredServices = new ArrayList<>();
    private final ArrayList<ActivityComponent> excludedServices = new ArrayList<>();
    private final ArrayList<String> dimensReferences = new ArrayList<>();
    private final ArrayList<String> colorReferences = new ArrayList<>();
    private final ArrayList<String> stringReferences = new ArrayList<>();

    /** Meta-data, a required component with a theme, or a forbidden receiver. */
    public void addComponent(ComponentDef component) {
        // MetaDataInfo must be tested before the plain ComponentDef branch, which would otherwise
        // file it as a forbidden receiver.
        if (component instanceof MetaDataInfo) {
            metaDataDefs.add((MetaDataInfo) component);
        } else if (component instanceof ActivityComponent) {
            // Any ActivityComponent passed here is filed as a required service.
            requiredServices.add((ActivityComponent) component);
        } else if (component != null) {
            // Any other non-null ComponentDef is filed as a forbidden receiver, and null is
            // dropped.
            forbiddenReceivers.add(component);
        }
    }

    /** A forbidden activity, or a required provider. */
    public void addSecondaryComponent(ComponentDef component) {
        // An ActivityComponent goes to forbiddenActivities; any other non-null ComponentDef,
        // MetaDataInfo included, goes to requiredProviders.
        if (component instanceof ActivityComponent) {
            forbiddenActivities.add((ActivityComponent) component);
        } else if (component != null) {
            requiredProviders.add(component);
        }
    }

    public void addTertiaryComponent(ActivityComponent component) {
        if (component != null) {
            // Null is dropped here too, unlike in the name lists.
            excludedServices.add(component);
        }
    }

    public void addName(String name) {
        // The three name methods file into the dimens, color and string references respectively,
        // keeping nulls and duplicates.
        dimensReferences.add(name);
    }

    public void addSecondaryName(String name) {
        colorReferences.add(name);
    }

    public void addTertiaryName(String name) {
        stringReferences.add(name);
    }

    public ArrayList<MetaDataInfo> getMetaDataDefs() {
        return metaDataDefs;
    }

    public ArrayList<ComponentDef> getRequiredProviders() {
        return requiredProviders;
    }

    public ArrayList<ActivityComponent> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ComponentDef> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<ActivityComponent> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<ActivityComponent> getExcludedServices() {
        return excludedServices;
    }

    public ArrayList<String> getDimensReferences() {
        return dimensReferences;
    }

    public ArrayList<String> getColorReferences() {
        return colorReferences;
    }

    public ArrayList<String> getStringReferences() {
        return stringReferences;
    }
}
