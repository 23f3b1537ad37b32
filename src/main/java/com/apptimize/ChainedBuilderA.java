/*
 * Concrete count builder whose getThis returns this, so the inherited setters chain as
 * ChainedBuilderA.
 */
package com.apptimize;

class ChainedBuilderA extends AbstractCountBuilder<ChainedBuilderA> {

    private ChainedBuilderA() {
    }

    ChainedBuilderA(ConstructorAccess access) {
        this();
    }

    protected ChainedBuilderA self() {
        return this;
    }

    @Override
    protected Output getThis() {
        return this.self();
    }
}
