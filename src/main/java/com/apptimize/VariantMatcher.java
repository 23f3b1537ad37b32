/*
 * Filter that accepts only the variant whose ID equals variantID and stores it in the shared
 * AtomicReference.
 */
package com.apptimize;

import java.util.concurrent.atomic.AtomicReference;

class VariantMatcher extends VariantFilter {
    final OwnerSession owner;
    final long variantID;
    final AtomicReference found;

    @Override
    public boolean matches(VariantInfo var) {
        if (var.getVariantId() == variantID) {
            // Each match overwrites the reference, so if several variants share the ID, the last
            // one checked is kept.
            found.set(var);
            return true;
        }
        return false;
    }

    VariantMatcher(OwnerSession ownerSession, long id, AtomicReference foundRef) {
        this.owner = ownerSession;
        this.variantID = id;
        this.found = foundRef;
    }
}
