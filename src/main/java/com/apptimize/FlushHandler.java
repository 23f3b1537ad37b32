/*
 * Saves the tracker's counts as a JSON object under the flush event key; on restore it records an
 * impression for each id in the returned object. It is always enabled.
 */
package com.apptimize;

/** Stores and restores the impressions an {@link ImpressionTracker} counted. */
class FlushHandler extends JsonCallback {
    final ImpressionTracker tracker;

    FlushHandler(ImpressionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public String getKey() {
        return FlushTimer.FLUSH_EVENT;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Object getPayload() {
        return new org.json.JSONObject(tracker.getCounts());
    }

    @Override
    public void onResponse(Object obj) {
        java.util.Iterator<String> ids = ((org.json.JSONObject) obj).keys();
        while (ids.hasNext()) {
            // Keys must be decimal longs; a non-numeric key makes parseLong throw and stops the
            // loop.
            tracker.recordNow(Long.parseLong(ids.next()));
        }
    }
}
