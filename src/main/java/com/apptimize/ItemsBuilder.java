/*
 * Output subclass that carries a list of Variant items and returns a VariantListPayload built from
 * itself as its request; timestamps pass through from Output.
 */
package com.apptimize;

import java.util.List;

abstract public class ItemsBuilder<T extends ItemsBuilder<T>> extends Output {

    private List<Variant> items;

    @Override
    @SuppressWarnings("unchecked")
    public long getCreatedAt() {
        return super.getCreatedAt();
    }

    @Override
    public EventPayload createRequest() {
        return newRequest();
    }

    @SuppressWarnings("unchecked")
    public T setItems(List<Variant> items) {
        // The list reference is kept as given, so later changes the caller makes to it show
        // through getItems.
        this.items = items;
        return (T) resolve();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getUpdatedAt() {
        return super.getUpdatedAt();
    }
    List<Variant> getItems() {
        return items;
    }

    public VariantListPayload newRequest() {
        return new VariantListPayload(this);
    }

}
