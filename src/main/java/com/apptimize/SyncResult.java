/*
 * Bundles the outcome of one config sync. The constructor copies every map and set it receives
 * into a new HashMap or HashSet and wraps the copy as unmodifiable, so later changes by the caller
 * do not reach it. The snapshot and the flag list are kept as passed. The getters hand out these
 * same objects, three of them typed as raw Map.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The outcome of applying a config: the code blocks in force (active) and the base ones, the ids of
 * the code blocks by name, the loaded variant ids and names, and the flags.
 */
public class SyncResult {
    private final SessionSnapshot config;
    private final Map<String, JsonValueRecord> active;
    private final Map<String, JsonValueRecord> inactive;
    private final Map<String, Long> experimentIds;
    private final Set<Long> loadedIds;
    private final Set<String> loadedNames;
    private final List<Flag> flags;

    public SyncResult(SessionSnapshot config, Map<String, JsonValueRecord> active, Map<String, JsonValueRecord> inactive,
                      Map<String, Long> experimentIds, Set<Long> loadedIds, Set<String> loadedNames, List<Flag> flags) {
        this.config = config;
        // A bare unmodifiable view would still show later edits to the caller's map, so the map is
        // copied first. A null argument fails here with a NullPointerException from the copy
        // constructor.
        this.active = Collections.unmodifiableMap(new HashMap<String, JsonValueRecord>(active));
        this.inactive = Collections.unmodifiableMap(new HashMap<String, JsonValueRecord>(inactive));
        this.experimentIds = Collections.unmodifiableMap(new HashMap<String, Long>(experimentIds));
        this.loadedIds = Collections.unmodifiableSet(new HashSet<Long>(loadedIds));
        this.loadedNames = Collections.unmodifiableSet(new HashSet<String>(loadedNames));
        // Unlike the collections above, the list is stored by reference, so its owner's later
        // edits stay visible through getFlags.
        this.flags = flags;
    }

    public SessionSnapshot getConfig() {
        return config;
    }

    @SuppressWarnings("rawtypes")
    public Map getActiveAssignments() {
        return active;
    }

    @SuppressWarnings("rawtypes")
    public Map getInactiveAssignments() {
        return inactive;
    }

    @SuppressWarnings("rawtypes")
    public Map getExperimentIds() {
        return experimentIds;
    }

    public Set<Long> getLoadedIds() {
        return loadedIds;
    }

    /**
     * Returns the very same set object as getLoadedIds.
     */
    public Set<Long> getIds() {
        return getLoadedIds();
    }

    public Set<String> getLoadedNames() {
        return loadedNames;
    }

    public List<Flag> getFlags() {
        return flags;
    }
}
