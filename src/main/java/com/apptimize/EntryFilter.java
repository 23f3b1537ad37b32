package com.apptimize;

/**
 * Selects entries of the attribute store.
 */
public interface EntryFilter extends AttributeScope {
}
