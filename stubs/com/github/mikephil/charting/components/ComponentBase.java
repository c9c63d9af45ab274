// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names.
package com.github.mikephil.charting.components;

/** A part of the chart that can be switched off. */
public abstract class ComponentBase {
    /**
     * Kept only; this stub's chart never reads it, while the library hides a disabled part.
     */
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
