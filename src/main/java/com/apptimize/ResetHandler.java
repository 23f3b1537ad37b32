/*
 * Reacts to the control key taken from FlushTimer by calling reset on the ConfigSync it was given.
 * It is always enabled, sends no payload, and ignores the response object it receives.
 */
package com.apptimize;

/** Resets the results when the control key says so. */
class ResetHandler extends JsonCallback {
    final ConfigSync outer;

    ResetHandler(ConfigSync outer) {
        this.outer = outer;
    }

    @Override
    public String getKey() {
        return FlushTimer.CONTROL_KEY;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public void onResponse(Object obj) {
        outer.reset();
    }
}
