/*
 * Event object carrying a single night-mode flag set at construction.
 */
package com.solbelio.note.model;

public class ChangeUIModeEvent {
    public boolean isNightMode;

    public ChangeUIModeEvent(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }
}
