/*
 * A mutable flag that is false until setChosen(true) is called on this instance.
 */
package com.vivo.ad.model;

/** Whether the user already picked an entry of the ad's choice list. */
public class ChoiceStatus {
    private boolean chosen;

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
