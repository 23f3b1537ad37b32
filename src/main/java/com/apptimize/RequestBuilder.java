/*
 * Fluent builder base for a named request with an EventKey config and a parameter map. Each setter
 * stores its value and returns getThis() as T so calls chain. toPayload wraps this builder in a
 * RequestPayload, which reads the three fields through the static accessors.
 */
package com.apptimize;

import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder<T>> extends Output {

    public RequestBuilder() {
    }

    private EventKey config;
    private String name;

    private Map<String, Object> params;

    public T setName(String name) {
        this.name = name;
        return (T) this.getThis();
    }

    @Override
    public long getSecondaryValue() {
        return super.getSecondaryValue();
    }

    @Override
    public EventPayload toPayload() {
        return this.toRequest();
    }

    @Override
    public long getPrimaryValue() {
        return super.getPrimaryValue();
    }

    public RequestPayload toRequest() {
        return new RequestPayload((RequestBuilder)(RequestBuilder<?>)this);
    }

    public T setParams(Map<String, Object> some) {
        this.params = some;
        return (T) this.getThis();
    }

    /**
     * Alias of setConfig: filters and config are the same field, so calling both keeps only the
     * last value.
     */
    public T setFilters(EventKey filters) {
        return setConfig(filters);
    }

    /**
     * Alias of setParams. The map reference is stored as given, so later changes to that map show
     * through.
     */
    public T setAttributes(Map<String, Object> attributes) {
        return setParams(attributes);
    }

    public T setConfig(EventKey someValue) {
        this.config = someValue;
        return (T) this.getThis();
    }

    static Map _access$900(RequestBuilder builder) {
        return builder.params;
    }

    static EventKey _access$800(RequestBuilder builder) {
        return builder.config;
    }

    static String _access$700(RequestBuilder builder) {
        return builder.name;
    }
}
