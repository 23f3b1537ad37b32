/*
 * An action record holding a type string and an untyped action object, both fixed at construction
 * and returned as given.
 */
package com.apptimize;

/** A view change that runs an action when the view's screen changes state (resumes or pauses). */
public class StateEntry extends ActionRecord {
    private final String type;
    private final Object action;

    public StateEntry(String type, Object action) {
        this.type = type;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public Object getAction() {
        return action;
    }
}
