package com.appdynamics.eumagent.runtime.private_;

import android.view.View;

import java.util.Map;

/**
 * Holds click listeners keyed by their views.
 */
public final class ClickListenerRegistry {
    /**
     * Keyed by view, so a view maps to at most one listener.
     */
    public Map<View, View.OnClickListener> listeners;

    public final void register(View view, View.OnClickListener listener) {
        // always fails with a NullPointerException
        throw null;
    }
}
