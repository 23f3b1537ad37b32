/*
 * A JSON message for one experiment's assignment, built from the participation id and the
 * experiment's two targeting arrays for a snapshot.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard message for one experiment's assignment.
 */
class AssignmentMessage extends JSONObject {
    static final String ID_KEY = "participationId";
    static final String MATCHED_KEY = "matched";
    static final String UNMATCHED_KEY = "unmatched";

    final MessageSender sender;

    AssignmentMessage(MessageSender sender, Long participationId, ArrayDataSource experiment, TargetingSnapshot targetingState) throws JSONException {
        this.sender = sender;
        // org.json drops a key that is put with a null value, so a null id leaves no participation
        // entry.
        put(ID_KEY, participationId);
        put(MATCHED_KEY, experiment.readArray(targetingState));
        put(UNMATCHED_KEY, experiment.readArrayOrEmpty(targetingState));
    }
}
