/*
 * Reacts to each state change by pushing the variables through the sender, but only while the
 * sender reports a connection.
 */
package com.apptimize;

/** Sends the current variables to the dashboard when the experiment manager's state changes. */
class SettingsListener implements StateListener {
    final MessageSender sender;

    SettingsListener(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onStateChanged() {
        // Changes made while disconnected send nothing here and are not remembered for later.
        if (sender.isConnected()) {
            sender.sendVariables();
        }
    }
}
