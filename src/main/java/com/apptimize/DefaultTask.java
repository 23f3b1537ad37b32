/*
 * An EventBuilder whose getDelegate returns the instance itself through asSelf.
 */
package com.apptimize;

class DefaultTask extends EventBuilder {
    private DefaultTask() {}

    @Override
    protected Output getDelegate() {
        return asSelf();
    }

    protected DefaultTask asSelf() {
        return this;
    }
}
