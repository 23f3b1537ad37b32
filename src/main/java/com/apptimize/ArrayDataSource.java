/*
 * An experiment entry that renders its matched and unmatched targeting as JSON for a context; its
 * participation id defaults to its latest id.
 */
package com.apptimize;

import org.json.JSONArray;

/**
 * An experiment entry that renders its targeting as JSON for a context and knows its participation.
 */
public interface ArrayDataSource {
    JSONArray readArray(TargetingContext context);

    JSONArray readArrayOrEmpty(TargetingContext context);

    Long latestId();

    default Long getParticipationId() {
        return latestId();
    }
}
