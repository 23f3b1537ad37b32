/*
 * Keeps, in one static map under the class lock, every dynamic variable registered, grouped by
 * name. Registration appends, so repeated declarations of a name are all kept in order. getAll
 * hands out a snapshot.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The dynamic variables the app declared, by name (a name may be declared more than once). */
final class VariableRegistry {
    /**
     * The LinkedHashMap keeps names in the order they were first registered.
     */
    private static final Map<String, List<ApptimizeVar>> variables = new LinkedHashMap<String, List<ApptimizeVar>>();

    private VariableRegistry() {
    }

    static synchronized void register(ApptimizeVar var) {
        String name = VariableValues.getVariableName(var);
        List<ApptimizeVar> list = variables.get(name);
        if (list == null) {
            list = new ArrayList<ApptimizeVar>();
            variables.put(name, list);
        }
        list.add(var);
    }

    static synchronized Map<String, List<ApptimizeVar>> getAll() {
        // Both the map and each list are copied, so callers can iterate without the lock and later
        // registrations do not show up in the snapshot.
        Map<String, List<ApptimizeVar>> copy = new LinkedHashMap<String, List<ApptimizeVar>>();
        for (Map.Entry<String, List<ApptimizeVar>> entry : variables.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<ApptimizeVar>(entry.getValue())));
        }
        return copy;
    }
}
