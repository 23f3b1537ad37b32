/*
 * An event payload named "query", version 1, whose details hold a limit and a set of ids taken
 * from the builder when the request is built.
 */
package com.apptimize;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for the given ids, at most a limit of them. */
class QueryRequest extends EventPayload {
    private final int limit;
    private final Set<Long> ids;

    public static AbstractRequestBuilder<?> createBuilder() {
        return new ChainedBuilderB(null);
    }

    @SuppressWarnings("unchecked")
    QueryRequest(AbstractRequestBuilder<?> builder) {
        super(builder);
        this.limit = AbstractRequestBuilder._access$1600(builder);
        Set<Long> ids = AbstractRequestBuilder._access$1700(builder);
        // The ids are copied into a new set, so later changes to the builder do not reach the
        // request and duplicates collapse; a null set becomes empty and is written as "ids": [].
        this.ids = ids == null ? new HashSet<Long>() : new HashSet<Long>(ids);
    }

    @Override
    protected String getName() {
        return "query";
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put("limit", limit);
        JSONArray array = new JSONArray();
        // The ids appear in the hash set's iteration order, not in the order they were added.
        for (Long id : ids) {
            array.put(id.longValue());
        }
        payload.put("ids", array);
    }
}
