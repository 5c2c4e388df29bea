// Minimal stand-in for MPAndroidChart (Description), written from this app's callers.
// The app only switches it off; it has no text, so the stand-in charts draw none.
package com.github.mikephil.charting.components;

public class Description {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
