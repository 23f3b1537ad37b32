/*
 * A predicate over VariantInfo used to pick variants.
 */
package com.apptimize;

/** Picks variants out of a session (see {@link OwnerSession#find(VariantFilter)}). */
abstract class VariantFilter {
    public abstract boolean matches(VariantInfo variant);
}
