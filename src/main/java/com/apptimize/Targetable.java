package com.apptimize;

import java.util.List;

/**
 * A node of the targeting tree that carries rules: its filters (also named items or conditions)
 * and its actions (also named specs or rules). Each name defaults to another of its kind, and
 * each implementation provides one name of each kind.
 */
public interface Targetable extends TargetingNode {
    default List<?> getFilters() {
        return getItems();
    }

    default List<?> getItems() {
        return getConditions();
    }

    default List<?> getConditions() {
        return getFilters();
    }

    default List<?> getActions() {
        return getSpecs();
    }

    default List<?> getSpecs() {
        return getRules();
    }

    default List<?> getRules() {
        return getActions();
    }
}
