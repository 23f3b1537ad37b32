/*
 * Hands out builders for the window event. The nested Builder binds AbstractWindowBuilder's type
 * parameter to itself and returns itself from self().
 */
package com.apptimize;

/** The window event the uploader sends for the time since its last window. */
final class WindowEvent {
    private WindowEvent() {
    }

    static AbstractWindowBuilder<?> createBuilder() {
        return new Builder();
    }

    static final class Builder extends AbstractWindowBuilder<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }
}
