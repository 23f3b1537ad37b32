/*
 * Adapts observer callbacks to a MessageSender: each event is tracked with its name, type and
 * attributes, and a participation flushes the sender, ignoring its timestamp.
 */
package com.apptimize;

import java.util.Map;

/** Forwards the events of an {@link EventSource} to the dashboard sender. */
class ListenerAdapter implements EventObserver {
    final MessageSender sender;

    ListenerAdapter(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onEvent(String name, EventKey type, Map<String, Object> attributes) {
        sender.trackEvent(name, type, attributes);
    }

    @Override
    public void onParticipation(long timestamp) {
        sender.flush();
    }
}
