package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how many events the uploader holds (its index). */
class IndexRequestPayload extends EventPayload {
    private final int index;

    public static IndexedBuilder<?> createBuilder() {
        return new Builder();
    }

    IndexRequestPayload(IndexedBuilder<?> builder) {
        super(builder);
        this.index = builder.getIndex();
    }

    @Override
    protected String getName() {
        return "index";
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put("index", index);
    }

    static final class Builder extends IndexedBuilder<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }
}
