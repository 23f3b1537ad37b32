/*
 * Builds the item list of a variant-list payload by turning each property map into a variant,
 * keeping the given order, and hands it to the shared items builder, whose setItems result it
 * returns for chaining.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/** The builder of {@link VariantListPayload}. */
class PayloadBuilderImpl extends ItemsBuilder<PayloadBuilderImpl> {
    PayloadBuilderImpl(Object unused) {
    }

    PayloadBuilderImpl setVariants(List<PropertyMap> variants) {
        List<Variant> items = new ArrayList<Variant>();
        for (PropertyMap map : variants) {
            items.add(Variant.of(map));
        }
        return setItems(items);
    }

    @Override
    protected PayloadBuilderImpl self() {
        return this;
    }
}
