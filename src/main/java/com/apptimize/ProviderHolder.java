/*
 * Mutable pair of a ValueParser and a StoredValue, both null until set. The static accessors read
 * and write the two fields, and each setter returns the value it stored so it can be used inline.
 * The constructor ignores its JsonObjectParser argument.
 */
package com.apptimize;

class ProviderHolder<T> {

    ValueParser<T> primaryStore;

    StoredValue<T> secondaryStore;

    static StoredValue _access$302(ProviderHolder holder, StoredValue secondary) {
        holder.secondaryStore = secondary;
        return secondary;
    }

    @SuppressWarnings("unused")
    private ProviderHolder() {
    }

    /*synthetic*/ ProviderHolder(final JsonObjectParser some) {
        this();
    }

    static StoredValue _access$300(ProviderHolder holder) {
        return holder.secondaryStore;
    }

    static ValueParser _access$200(ProviderHolder holder) {
        return holder.primaryStore;
    }

    static ValueParser _access$202(ProviderHolder holder, ValueParser primary) {
        holder.primaryStore = primary;
        return primary;
    }
}
