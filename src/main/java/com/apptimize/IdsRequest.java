package com.apptimize;

import java.util.Map;

/** Asks the server to drop the events with the given ids. */
final class IdsRequest {
    private IdsRequest() {
    }

    static Builder createBuilder() {
        return new Builder();
    }

    static final class Builder extends AbstractRequestBuilder<Builder> {
        Builder withToken(Map<String, Object> token) {
            setToken(token);
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
