package com.apptimize;

/**
 * The property source used when one variant is compared with another: it knows no values of its
 * own, so a property only the constraint has never matches.
 */
class VariantComparator implements PropertyValueSource {
    /**
     * A property source that always answers null.
     */
    @Override
    public Object getValue(String name) {
        return null;
    }
}
