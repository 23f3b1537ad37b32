/*
 * Turns experiment variants into trigger conditions keyed by variant id or by their description.
 * createConditions does the core work: it maps each variant subtype to a one-element parser list,
 * or to a list of FlagParsers for composite variants. buildEntry wraps that list in a
 * TriggerEntry, and toEntry pairs it with the entry's status. putLoadedEntry and putWithTimestamp
 * store the results in maps owned by the caller, and buildConditionMap applies the same conversion
 * to the control variant of each named experiment in a loaded snapshot.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MappingBuilder {

    private static final String[] strings = {
           "".intern(), "".intern()

    };

    /**
     * Only the first condition is examined, and only when it is a JsonValueRecord. Both maps use
     * the same describe() key, so a later entry with an equal description overwrites an earlier
     * one in each map.
     */
    public static void putWithTimestamp(LoadedEntry loadedEntry, Map<String, JsonValueRecord> conditions, Map<String, Long> variantIds) {
        String name = loadedEntry.name;
        long variantId = loadedEntry.variant.getId();
        Value triggerEntry = toEntry(loadedEntry);
        if (triggerEntry != null && !triggerEntry.triggerEntry.getConditions().isEmpty()) {
            Parser condition = (Parser) triggerEntry.triggerEntry.getConditions().get(0);
            if (condition instanceof JsonValueRecord) {
                JsonValueRecord jsonValueRecordCondition = (JsonValueRecord) condition;
                conditions.put(jsonValueRecordCondition.describe(), jsonValueRecordCondition);
                variantIds.put(jsonValueRecordCondition.describe(), variantId);
            }
        }
    }

    private static TriggerEntry buildEntry(Variant variant, String name) {
        long variantId = variant.getId();
        // The id is a fixed prefix followed by the variant id in decimal, so variant 42 gives the
        // prefix followed by "42".
        String id = strings[0] + String.valueOf(variantId);
        List<Parser> conditions = createConditions(variant, name);
        // Null means the variant's value was missing, so no entry is built and callers receive
        // null.
        if (conditions == null) {
            return null;
        }
        return new TriggerEntry(FilterSet.DEFAULT, ActionSet.DEFAULT, variantId, null, name, id, conditions, null);
    }

    public static Value toEntry(LoadedEntry loadedEntry) {
        TriggerEntry triggerEntry = buildEntry(loadedEntry.variant, loadedEntry.name);
        if (triggerEntry == null) {
            return null;
        }
        return new Value(triggerEntry, loadedEntry.status);
    }

    /**
     * Entries are keyed by variant id, so a second entry with the same id replaces the first.
     * Entries whose conditions cannot be built are skipped without touching the map.
     */
    public static void putLoadedEntry(LoadedEntry loadedEntry, Map<Long, Value> entries) {
        long variantId = loadedEntry.variant.getId();
        Value triggerEntry = toEntry(loadedEntry);
        if (triggerEntry == null) {
            return;
        }
        entries.put(variantId, triggerEntry);
    }

    public static Map<String, JsonValueRecord> buildConditionMap(SessionSnapshot snapshot, Set<String> experimentNames) {
        boolean flowGuard = Variant.flowGuard;
        final Map<String, JsonValueRecord> conditions = new HashMap<>();
        // Any snapshot state other than LoadedExperiments yields an empty map.
        if (snapshot.getState() instanceof LoadedExperiments) {
            Iterator<Experiment> iterator = ((LoadedExperiments) snapshot.getState()).getExperiments().iterator();
            do {
                if (!iterator.hasNext()) {
                    return conditions;
                }
                Experiment e = iterator.next();
                if (experimentNames.contains(e.getName())) {
                    // Only the control variant of each named experiment is converted, and
                    // experiments without one are skipped.
                    Variant v = e.getControlVariant();
                    if (v != null) {
                        List<Parser> parsers = createConditions(v, e.getName());
                        // A composite variant with no flags gives an empty list, which is handled
                        // the same way as a null result.
                        Parser parser = parsers == null || parsers.isEmpty() ? null : parsers.get(0);
                        if (parser != null && (parser instanceof JsonValueRecord)) {
                            final JsonValueRecord jsonValueRecordCondition = (JsonValueRecord) parser;
                            conditions.put(jsonValueRecordCondition.describe(), jsonValueRecordCondition);
                        }
                    }
                }
            } while (!flowGuard);
        }
        return conditions;
    }

    /**
     * Returns null when a String, Integer or Double variant holds a null value, and throws
     * IllegalArgumentException for any other variant type. PrimitiveVariant is checked first, and
     * its value is passed on without a null check.
     */
    public static List<Parser> createConditions(Variant variant, String name) {
        if (variant instanceof PrimitiveVariant) {
            return Collections.singletonList(new PrimitiveParser(name, ((PrimitiveVariant) variant).getValue(), false, FilterSet.DEFAULT, ActionSet.DEFAULT));
        }
        if (variant instanceof StringVariant) {
            String newString = ((StringVariant) variant).getValue();
            if (newString == null) {
                return null;
            }
            return Collections.singletonList(new StringParser(name, newString, false, FilterSet.DEFAULT, ActionSet.DEFAULT));
        } else if (variant instanceof IntegerVariant) {
            Integer newInteger = ((IntegerVariant) variant).getValue();
            if (newInteger == null) {
                return null;
            }
            return Collections.singletonList(new IntegerParser(name, newInteger, false, FilterSet.DEFAULT, ActionSet.DEFAULT));
        } else if (variant instanceof DoubleVariant) {
            Double newDouble = ((DoubleVariant) variant).getValue();
            if (newDouble == null) {
                return null;
            }
            return Collections.singletonList(new DoubleParser(name, newDouble, false, FilterSet.DEFAULT, ActionSet.DEFAULT));
        } else if (variant instanceof CompositeVariant) {
            // Each flag of each entry's target becomes one FlagParser, ordered by entry and then
            // by flag.
            List<Parser> filters = new ArrayList<>();
            for (ConfigEntry entry : ((CompositeVariant) variant).getEntries()) {
                for (Flag flag : entry.target.flags) {
                    filters.add(new FlagParser(flag, FilterSet.DEFAULT, ActionSet.DEFAULT));
                    if (Variant.flowGuard) {
                        break;
                    }
                }
                if (Variant.flowGuard) {
                    break;
                }
            }
            return filters;
        } else {
            throw new IllegalArgumentException(strings[1]);
        }
    }
}
