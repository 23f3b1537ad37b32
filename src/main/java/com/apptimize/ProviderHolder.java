package com.apptimize;

class ProviderHolder<T> {

    private PrimaryProvider<T> primary;

    private SecondaryProvider<T> secondary;

    static SecondaryProvider _access$302(ProviderHolder holder, SecondaryProvider secondary) {
        holder.secondary = secondary;
        return secondary;
    }

    @SuppressWarnings("unused")
    private ProviderHolder() {
    }

    /*synthetic*/ ProviderHolder(final JsonObjectParser some) {
        this();
    }

    static SecondaryProvider _access$300(ProviderHolder holder) {
        return holder.secondary;
    }

    static PrimaryProvider _access$200(ProviderHolder holder) {
        return holder.primary;
    }

    static PrimaryProvider _access$202(ProviderHolder holder, PrimaryProvider primary) {
        holder.primary = primary;
        return primary;
    }
}
