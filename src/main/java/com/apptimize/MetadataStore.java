/*
 * Forwards variant ids to ExperimentManager.trackParticipation; a null id is ignored rather than
 * unboxed.
 */
package com.apptimize;

/** Records that a variant was shown, with the experiment manager. */
class MetadataStore {
    final ExperimentManager store;

    MetadataStore(ExperimentManager store) {
        this.store = store;
    }

    void trackVariant(Long variantId) {
        if (variantId != null) {
            store.trackParticipation(variantId.longValue());
        }
    }
}
