/*
 * Holds one targeting rule made of an audience, filter and action sets, trigger entries, variant
 * change sets and an optional schedule. fromJson reads these from a JSON object and toJson writes
 * them back, using keys from a table decoded at class load. Missing arrays or a missing schedule
 * become an empty audience, empty lists or null, and toJson leaves empty parts out. As a targeting
 * node it leaves matching to the Config it is given, and its children are the triggers followed by
 * the variants.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Targeting rules made of an audience, filters, actions, triggers, variants and an optional schedule.
 */
public class RuleSet
    implements Targetable, TargetingNode
{
    /**
     * fromJson reads the audience, triggers, variants and schedule under indexes 1, 3, 2 and 0.
     * toJson writes them under indexes 6, 5, 7 and 4.
     */
    private static final String[]   STRINGS;
    private final AudienceSet       audience;
    private final List<ChangeSet>   variants;
    private final Defaults          schedule;
    private final FilterSet         filters;
    private final ActionSet         actions;
    private final List<TriggerEntry> triggers;

    // Decodes the string table.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Each character is XORed with mask(pos) and the result is interned, before any
                // method indexes the table.
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Position 12 gives 12 % 5 = 2, so that character is XORed with 89.
     */
    private static int mask(int pos)
    {
        switch (pos % 5) {
            case 0:
                return 25;
            case 1:
                return 118;
            case 2:
                return 89;
            case 3:
                return 92;
            default:
                return 81;
        }
    }

    /**
     * Private, so instances come only from fromJson. The lists are stored exactly as passed in.
     */
    private RuleSet(AudienceSet audience, FilterSet filters, ActionSet actions, List<TriggerEntry> triggers, List<ChangeSet> variants, Defaults sch)
    {
        super();
        this.audience   = audience;
        this.filters    = filters;
        this.actions    = actions;
        this.triggers   = triggers;
        this.variants   = variants;
        this.schedule   = sch;
    }

    public static RuleSet fromJson(JSONObject raw, SchedulerProvider reg)
        throws ApptimizeException
        , JSONException
    {
        // Read once; when true, the trigger loop and the variant loop each keep only their first
        // element.
        boolean verbose = SdkFlags.verbose;
        // Starting from an empty set means getAudience and toJson never see null when the audience
        // array is absent.
        AudienceSet audience = AudienceSet.empty();
        JSONArray      a = raw.optJSONArray(STRINGS[1]);
        if ( null != a ) {
            audience = AudienceSet.fromJson(a);
        }
        // Filters and actions are read by their own classes from the whole object, not from a
        // single key.
        FilterSet filters = FilterSet.fromJson(raw, reg);
        ActionSet actions = ActionSet.fromJson(raw, reg);

        List<TriggerEntry> triggers = new ArrayList<>();
        a = raw.optJSONArray(STRINGS[3]);
        if ( null != a ) {
            for (int i = 0; i < a.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                TriggerEntry tr = TriggerEntry.fromJson(a.getJSONObject(i), reg);
                triggers.add(tr);
                if(verbose){
                    break;
                }
            }
        }

        List<ChangeSet> changeSets = new ArrayList<>();
        JSONObject o;
        JSONArray  csets = raw.optJSONArray(STRINGS[2]);
        if ( null != csets ) {
            for (int i = 0; i < csets.length(); i++) {
                ChangeSet cs = ChangeSet.fromJson(csets.getJSONObject(i), reg);
                changeSets.add(cs);
                if(verbose){
                    break;
                }
            }
        }

        // Stays null when the schedule object is absent, and getSchedule then returns null.
        Defaults sch = null;
        o = raw.optJSONObject(STRINGS[0]);
        if ( null != o ) {
            sch = Defaults.fromJson(o);
        }

        return new RuleSet(audience, filters, actions, triggers, changeSets, sch);
    }

    public JSONObject toJson() throws JSONException {
        boolean verbose = SdkFlags.verbose;
        JSONObject j = new JSONObject();

        // Audience
        if ( ! audience.getEntries().isEmpty() ) {
            JSONArray      a = audience.toJsonArray();
            j.put(STRINGS[6], a);
        }

        // Filters & Actions
        filters.writeTo(j);
        // Filters and actions put their own keys straight into j.
        actions.writeTo(j);

        // Triggers
        if ( ! triggers.isEmpty() ) {
            JSONArray a = new JSONArray();
            for (TriggerEntry tr : triggers) {
                a.put(tr.toJson());
                if(verbose){
                    break;
                }
            }
            j.put(STRINGS[5], a);
        }

        // variants
        if ( ! variants.isEmpty() ) {
            JSONArray a = new JSONArray();
            for (ChangeSet cs : variants) {
                a.put(cs.toJson());
                if(verbose){
                    break;
                }
            }
            j.put(STRINGS[7], a);
        }

        if ( null != schedule ) {
            j.put(STRINGS[4], schedule.toJson());
        }

        return j;
    }

    public AudienceSet getAudience() {
        return audience;
    }

    public List<ChangeSet> getVariants() {
        return variants;
    }

    @Override
    public boolean matches(Config target)
    {
        // The Config decides the match by evaluating this rule set.
        return target.evaluate(this);
    }

    @Override
    public List<TargetingRule> getActions()
    {
        return actions.getRules();
    }

    public List<TriggerEntry> getTriggers()
    {
        return triggers;
    }

    @Override
    public List<TargetingRule> getFilters()
    {
        return filters.getRules();
    }

    public Defaults getSchedule()
    {
        return schedule;
    }

    @Override
    public List<TargetingNode> getChildren() {
        // A raw list lets TriggerEntry and ChangeSet elements share one List<TargetingNode>. The
        // returned view cannot be modified, but it holds the same objects.
        List children = new ArrayList<>();
        children.addAll(getTriggers());
        children.addAll(getVariants());
        return Collections.unmodifiableList(children);
    }
}
