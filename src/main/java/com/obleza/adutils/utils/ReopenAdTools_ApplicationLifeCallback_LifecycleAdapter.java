/*
 * Forwards lifecycle events to ReopenAdTools.ApplicationLifeCallback: ON_RESUME calls onResume,
 * ON_PAUSE calls onPause, and every other event is ignored. When a logger is given, approveCall
 * decides whether the method runs, so it is not invoked twice for one event; without a logger the
 * call is made directly.
 */
package com.obleza.adutils.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ReopenAdTools_ApplicationLifeCallback_LifecycleAdapter implements GeneratedAdapter {
    public final ReopenAdTools.ApplicationLifeCallback receiver;

    public ReopenAdTools_ApplicationLifeCallback_LifecycleAdapter(ReopenAdTools.ApplicationLifeCallback applicationLifeCallback) {
        receiver = applicationLifeCallback;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No method is bound to the any-event pass, so it does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                receiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                receiver.onPause();
            }
        }
    }
}
