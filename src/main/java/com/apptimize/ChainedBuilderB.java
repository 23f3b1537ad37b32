/*
 * Concrete request builder whose getThis returns this, so the inherited setters chain as
 * ChainedBuilderB.
 */
package com.apptimize;

class ChainedBuilderB extends AbstractRequestBuilder<ChainedBuilderB> {

    private ChainedBuilderB() {
    }

    ChainedBuilderB(ConstructorAccess access) {
        this();
    }

    protected ChainedBuilderB self() {
        return this;
    }

    @Override
    protected Output getThis() {
        return this.self();
    }
}
