/*
 * Fluent builder that holds a limit and a set of ids and turns itself into a QueryRequest. build()
 * goes through buildQuery(), and the two static accessors let other classes in the package read
 * the fields.
 */
package com.apptimize;

import java.util.Set;

public abstract class AbstractRequestBuilder<T extends AbstractRequestBuilder<T>> extends Output {
    private int limit;
    private Set<Long> ids;

    static int _access$1600(AbstractRequestBuilder builder) {
        return builder.limit;
    }

    @Override
    public long getStartTime() {
        return super.getStartTime();
    }

    public QueryRequest buildQuery() {
        return new QueryRequest(this);
    }

    /**
     * Returns self() cast to T, so calls chain on the concrete subclass type.
     */
    public T setLimit(int limit) {
        this.limit = limit;
        return (T) self();
    }

    @Override
    public long getEndTime() {
        return super.getEndTime();
    }

    static Set _access$1700(AbstractRequestBuilder builder) {
        return builder.ids;
    }

    public T setIds(Set<Long> ids) {
        this.ids = ids;
        return (T) self();
    }

    @Override
    public ControlFlags build() {
        return buildQuery();
    }
}
