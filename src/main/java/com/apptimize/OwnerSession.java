/*
 * Parses a session JSON into typed, read-only parts and keeps the original object for writing
 * back. The constructor reads targeting rules, rule sets, experiments, gesture events and variants
 * in turn, and treats each missing array as empty. accept then walks rule sets and experiments
 * depth first, while find and getVariant search the variants. parse lets ApptimizeException
 * through, while fromJson turns it into a JSONException.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session's config as the server sends it: the targeting of the app, its rule sets (experiments
 * with their variants and code blocks), its gesture events and the variants a user can be in.
 */
public class OwnerSession extends Payload {
    static final String KIND_VALUE = "session";
    static final String TIMESTAMP = "timestamp";
    static final String TARGETING = "targeting";
    static final String RULE_SETS = "ruleSets";
    static final String EXPERIMENTS = "experiments";
    static final String VARIANTS = "variants";
    static final String EVENTS = "events";
    static final String ANY = "any";
    static final String ALL = "all";
    static final String FLAG = "flag";

    private final long timestamp;
    private final List<TargetingRule> targeting;
    private final List<RuleSet> ruleSets;
    private final List<ExperimentEntry> experiments;
    private final List<GestureEvent> events;
    private final List<VariantInfo> variants;
    private final JSONObject source;

    private OwnerSession(JSONObject json, SchedulerProvider provider) throws JSONException, ApptimizeException {
        super(json);
        this.source = json;
        // A missing or non-numeric timestamp becomes 0.
        this.timestamp = json.optLong(TIMESTAMP, 0L);
        // The targeting rules sit at the top level of the session object itself and are read with
        // the same FilterSet parsing that Metadata uses.
        this.targeting = FilterSet.fromJson(json, provider).getRules();
        List<RuleSet> ruleSets = new ArrayList<RuleSet>();
        JSONArray array = json.optJSONArray(RULE_SETS);
        // optJSONArray gives null for a missing key, so the null check in the loop condition turns
        // an absent array into an empty list rather than an error; an element that is not an
        // object still throws from getJSONObject.
        for (int i = 0; array != null && i < array.length(); i++) {
            ruleSets.add(RuleSet.fromJson(array.getJSONObject(i), provider));
        }
        // Each list is wrapped read-only, so the getters hand it out without copying.
        this.ruleSets = Collections.unmodifiableList(ruleSets);
        List<ExperimentEntry> experiments = new ArrayList<ExperimentEntry>();
        array = json.optJSONArray(EXPERIMENTS);
        for (int i = 0; array != null && i < array.length(); i++) {
            experiments.add(ExperimentEntry.fromJson(array.getJSONObject(i), provider));
        }
        this.experiments = Collections.unmodifiableList(experiments);
        List<GestureEvent> events = new ArrayList<GestureEvent>();
        array = json.optJSONArray(EVENTS);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject event = array.getJSONObject(i);
            // The flag object is wrapped in a one-element array so Flag.parseList can read it, and
            // the single result is taken; an event without a flag gets a null flag.
            JSONObject flag = event.optJSONObject(FLAG);
            // Missing "any" or "all" arrays are passed on to readRules as null.
            events.add(new GestureEvent(TargetingRuleList.readRules(event.optJSONArray(ANY), provider),
                    TargetingRuleList.readRules(event.optJSONArray(ALL), provider),
                    flag == null ? null : Flag.parseList(new JSONArray().put(flag)).get(0)));
        }
        this.events = Collections.unmodifiableList(events);
        List<VariantInfo> variants = new ArrayList<VariantInfo>();
        array = json.optJSONArray(VARIANTS);
        for (int i = 0; array != null && i < array.length(); i++) {
            variants.add(VariantInfo.fromJson(array.getJSONObject(i)));
        }
        this.variants = Collections.unmodifiableList(variants);
    }

    /** Reads a session the server sent. */
    public static OwnerSession parse(JSONObject json, SchedulerProvider provider) throws JSONException, ApptimizeException {
        return new OwnerSession(json, provider);
    }

    /** Reads a session; invalid experiment data is reported as a JSON error. */
    public static OwnerSession fromJson(JSONObject json, SchedulerProvider context) throws JSONException {
        try {
            return new OwnerSession(json, context);
        } catch (ApptimizeException e) {
            // Only the message of the ApptimizeException is carried into the JSONException.
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Reparsing the stored text makes a separate copy, so adding the kind key never changes
        // the source object kept for later calls.
        JSONObject json = new JSONObject(source.toString());
        json.put(KIND, KIND_VALUE);
        return json;
    }

    /** Walks the session's tree: each node the visitor matches has its children visited too. */
    public void accept(Config visitor) {
        // Rule sets are visited before experiments, each depth first; a node that does not match
        // the visitor is skipped along with everything below it. Example: if a rule set fails to
        // match, none of its children or their children are seen, even ones that would match.
        for (RuleSet ruleSet : ruleSets) {
            visit(ruleSet, visitor);
        }
        for (ExperimentEntry experiment : experiments) {
            visit(experiment, visitor);
        }
    }

    private static void visit(TargetingNode node, Config visitor) {
        if (node.matches(visitor)) {
            for (TargetingNode child : node.getChildren()) {
                visit(child, visitor);
            }
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<TargetingRule> getTargeting() {
        return targeting;
    }

    public List<GestureEvent> getEvents() {
        return events;
    }

    /**
     * Returns a new mutable list on each call; changes to it do not touch the session's own list.
     */
    public List<ArrayDataSource> getExperiments() {
        return new ArrayList<ArrayDataSource>(experiments);
    }

    public List<VariantInfo> getVariants() {
        return variants;
    }

    @Override
    public int getVariantCount() {
        return variants.size();
    }

    /** The first variant the filter matches, or null. */
    public VariantInfo find(VariantFilter filter) {
        // A linear scan in stored order; when several variants match, the earliest one wins.
        for (VariantInfo variant : variants) {
            if (filter.matches(variant)) {
                return variant;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public VariantInfo getVariant(long variantId) {
        // The matcher is built with this session, the id and an empty reference; the result is
        // whatever it stored there, or null when it stored nothing.
        AtomicReference found = new AtomicReference();
        find(new VariantMatcher(this, variantId, found));
        return (VariantInfo) found.get();
    }
}
