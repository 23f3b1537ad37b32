/*
 * Captures what targeting rules are checked against and answers the EvaluationContext queries from
 * it. Maps and lists are held by reference, not copied. Each with method returns a new snapshot
 * that differs only in time, settings or version, and leaves the original unchanged. Attributes,
 * URL parameters, the lookup key and the application id all come from the two attribute maps.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A snapshot of the state targeting rules are evaluated against: attributes, feature flags,
 * participations, stats, time, settings and configuration version.
 */
public class TargetingSnapshot extends TargetingContext implements EvaluationContext {
    static final String APPLICATION_ID_KEY = "applicationId";

    private final AttributeProvider dataProvider;
    private final Map<String, Object> attributes;
    private final Map<String, Object> deviceAttributes;
    private final Map<String, Boolean> featureFlags;
    private final List<Map<String, Object>> participations;
    private final Map<String, Set<String>> sourceMap;
    private final Defaults stats;
    private final int variantCount;
    private final long time;
    private final Settings settings;
    private final long version;

    public TargetingSnapshot(AttributeProvider dataProvider, Map<String, Object> attributes, Map<String, Object> deviceAttributes,
                     Map<String, Boolean> featureFlags, List<Map<String, Object>> participations,
                     Map<String, Set<String>> sourceMap, Defaults stats, int variantCount) {
        // The public constructor starts with time 0, no settings and version 0; the with methods
        // set these.
        this(dataProvider, attributes, deviceAttributes, featureFlags, participations, sourceMap, stats, variantCount, 0L, null, 0L);
    }

    private TargetingSnapshot(AttributeProvider dataProvider, Map<String, Object> attributes, Map<String, Object> deviceAttributes,
                      Map<String, Boolean> featureFlags, List<Map<String, Object>> participations,
                      Map<String, Set<String>> sourceMap, Defaults stats, int variantCount,
                      long time, Settings settings, long version) {
        this.dataProvider = dataProvider;
        this.attributes = attributes;
        this.deviceAttributes = deviceAttributes;
        this.featureFlags = featureFlags;
        this.participations = participations;
        this.sourceMap = sourceMap;
        this.stats = stats;
        this.variantCount = variantCount;
        this.time = time;
        this.settings = settings;
        this.version = version;
    }

    public TargetingSnapshot withTime(long time) {
        // Carries every other field across, so a chain such as withTime(t).withVersion(v) keeps
        // both values.
        return new TargetingSnapshot(dataProvider, attributes, deviceAttributes, featureFlags, participations, sourceMap, stats, variantCount, time, settings, version);
    }

    public TargetingSnapshot withConfig(Settings settings) {
        return new TargetingSnapshot(dataProvider, attributes, deviceAttributes, featureFlags, participations, sourceMap, stats, variantCount, time, settings, version);
    }

    public TargetingSnapshot withVersion(long version) {
        return new TargetingSnapshot(dataProvider, attributes, deviceAttributes, featureFlags, participations, sourceMap, stats, variantCount, time, settings, version);
    }

    @Override
    public AttributeProvider getUserData() {
        // Each call builds a new provider that serves only the user attributes map, not the device
        // attributes.
        return new AttributeProvider() {
            @Override
            public Map<String, Object> getAttributes() {
                return attributes;
            }
        };
    }

    @Override
    public Map<String, Object> getUrlParameters() {
        // Device attributes go in first, so user attributes win on a shared key. With device
        // {lang: en} and user {lang: fr}, the result has lang fr. The result is a fresh read-only
        // map.
        Map<String, Object> parameters = new HashMap<>(deviceAttributes);
        parameters.putAll(attributes);
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    public int getApplicationId() {
        Object id = deviceAttributes.get(APPLICATION_ID_KEY);
        // Any Number is accepted and narrowed with intValue. A missing key or a non-numeric value,
        // such as the string 5, gives 0.
        return id instanceof Number ? ((Number) id).intValue() : 0;
    }

    @Override
    public LookupKey getLookup() {
        // The merged map is built anew on each call, so the key follows the attribute maps at the
        // time of the call.
        return new LookupKey(getUrlParameters());
    }
}
