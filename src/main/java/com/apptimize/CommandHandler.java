/*
 * Handles dashboard commands: a refresh and six operations that each take the command's JSON
 * message.
 */
package com.apptimize;

import org.json.JSONObject;

/** Handles the dashboard's commands on the tracked views. */
public interface CommandHandler {
    void refresh();

    void process(JSONObject message);

    void update(JSONObject message);

    void apply(JSONObject message);

    void merge(JSONObject message);

    void load(JSONObject message);

    void select(JSONObject message);
}
