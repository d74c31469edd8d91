/*
 * Forwards lifecycle events to FindApp: a direct ON_START calls onMoveToForeground, and all other
 * events are ignored.
 */
package com.melravo.whistle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FindApp_LifecycleAdapter implements GeneratedAdapter {
    public final FindApp app;

    public FindApp_LifecycleAdapter(FindApp app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass does nothing, since FindApp has no handler for it.
        if (!onAny) {

            if (event == Lifecycle.Event.ON_START) {
                // With a logger, the call runs only if approveCall accepts it; without one it
                // always runs.
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.app.onMoveToForeground();
                }
            }

        }
    }
}
