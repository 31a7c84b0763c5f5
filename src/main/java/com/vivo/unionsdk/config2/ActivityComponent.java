/*
 * Holds one activity entry read from a parsed package: the component name kept by ComponentDef, a
 * theme resource value and the intent filters found for it. PluginPackageParser fills it and hands
 * it to ManifestInfo.
 */
package com.vivo.unionsdk.config2;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ActivityComponent extends ComponentDef {
    /**
     * Starts empty and grows only through addIntentFilter, which skips nulls; getIntentFilters
     * returns this same list.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
    private int theme;

    public ActivityComponent(String componentName) {
        super(componentName);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 180) + getComponentName() + StringDecryptor.decryptString(new byte[]{}, 94)
                + intentFilters + StringDecoder.decode(new byte[]{}, 243);
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
