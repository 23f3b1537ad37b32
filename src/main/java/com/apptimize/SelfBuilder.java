/*
 * BuilderBase whose resolve returns this same instance through self, so chained setters keep
 * acting on one builder.
 */
package com.apptimize;

class SelfBuilder extends BuilderBase {

    @Override
    protected Output resolve() {
        return self();
    }

    protected SelfBuilder self() {
        return this;
    }

    // Constructors

    private SelfBuilder() {
    }

}
