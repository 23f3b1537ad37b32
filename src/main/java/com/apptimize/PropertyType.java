/*
 * Gathers binding keys by the kind of value they bind; integer properties use the numeric key.
 */
package com.apptimize;

/** The binding keys of the view properties by the kind of their value. */
final class PropertyType {
    static final BindingKeys<Number> INT_VALUE = BindingKeys.NUMERIC;

    private PropertyType() {
    }
}
