/*
 * Represents an experiment in one of two forms that share this class. The JSON form, parsed and
 * validated by fromJson, holds a name, a type, either a control variant or weighted variants, tags
 * and targeting rules, and toDataJson writes them back out. The view form, built by
 * createForActivity, createForObject or createForPage around a View, holds a target variant, an
 * ExperimentTree matched against that target, and a TreeNode renderer that is refreshed whenever
 * rebind or applyConfig replaces the config. toJson picks the form by whether renderer is set, and
 * the NodeParent methods expose the target, config and renderer node.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Experiment implements NodeParent
{
    private final String name;

    public String getName()
    {
        return name;
    }

    private final String type;

    /**
     * In the JSON form, exactly one of controlVariant or a non-empty variants list is present; the
     * view form leaves both null.
     */
    private final Variant controlVariant;

    public Variant getControlVariant()
    {
        return controlVariant;
    }

    /**
     * Unmodifiable list in the JSON form; null in the view form.
     */
    private final List<Variant> variants;

    public List<Variant> getVariants()
    {
        return variants;
    }

    private final Set<String> tags;

    private final Set<TargetingRule> rules;

    private void checkVariant(Variant variant)
    {
    }

    /**
     * Parses and validates experiment data; invalid data fails with ApptimizeException and
     * malformed JSON with JSONException.
     */
    public static Experiment fromJson(JSONObject experimentData, SchedulerProvider schedulerProvider)
            throws ApptimizeException, JSONException
    {
        return new Experiment(experimentData, schedulerProvider);
    }

    /**
     * renderer is non-null only for view-form experiments, so its rendered JSON takes precedence.
     */
    @Override
    public JSONObject toJson()
    {
        if(renderer != null)
        {
            return getRenderedJson();
        }
        try
        {
            return toDataJson();
        }
        catch(JSONException e)
        {
            // Rethrown as unchecked, so toJson declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    private JSONObject toDataJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put(strings[23], name);
        json.put(strings[21], type);

        // An explicit JSON null keeps the key present when there is no control variant.
        if(controlVariant == null)
        {
            json.put(strings[22], JSONObject.NULL);
        }
        else
        {
            json.put(strings[19], Variant.toJson(controlVariant));
        }

        JSONArray variantsArray = new JSONArray();
        for(Variant variant : variants)
        {
            variantsArray.put(Variant.toJson(variant));
        }
        json.put(strings[17], variantsArray);

        JSONArray tagsArray = new JSONArray();
        for(String tag : tags)
        {
            tagsArray.put(tag);
        }
        json.put(strings[18], tagsArray);

        JSONArray rulesArray = new JSONArray();
        for(TargetingRule rule : rules)
        {
            rulesArray.put(rule.toJSON());
        }
        json.put(strings[20], rulesArray);

        return json;
    }

    /**
     * Validates in order: non-empty name, an allowed type, then variant structure. Type is checked
     * before any variant is parsed because Variant.fromJson receives it.
     */
    private Experiment(JSONObject experimentData, SchedulerProvider schedulerProvider)
            throws ApptimizeException, JSONException
    {
        renderer = null;
        name = experimentData.getString(strings[11]);
        // getString throws JSONException when the key is missing; the empty test rejects a name
        // that is present but empty.
        if(name == null || "".equals(name))
        {
            throw new ApptimizeException(strings[7]);
        }

        type = experimentData.getString(strings[8]);
        // Only five type values from the table are accepted.
        if(!(strings[15].equals(type)
            || strings[14].equals(type)
            || strings[13].equals(type)
            || strings[1].equals(type)
            || strings[9].equals(type)))
        {
            throw new ApptimizeException(strings[6]);
        }

        if(experimentData.isNull(strings[4]))
        {
            controlVariant = null;
        }
        else
        {
            controlVariant = Variant.fromJson(
                experimentData.getJSONObject(strings[2]),
                type);
        }

        ArrayList<Variant> variants_workingcopy = new ArrayList<Variant>();
        JSONArray variantsArray = experimentData.getJSONArray(strings[0]);
        for(int i = 0; i != variantsArray.length(); ++i)
        {
            variants_workingcopy.add(Variant.fromJson(variantsArray.getJSONObject(i), type));
        }
        // A variants list and a control variant cannot both be present.
        if(variants_workingcopy.size() > 0)
        {
            if(controlVariant != null)
            {
                throw new ApptimizeException(strings[10]);
            }
            double checksum = 0.0d;
            for(Variant variant : variants_workingcopy)
            {
                checksum += variant.getPercent();
            }
            // Percent sums up to 100.01 pass: three variants at 33.33 sum to 99.99 and pass, while
            // 50 and 50.02 sum to 100.02 and fail.
            if(checksum > 100.01d)
            {
                throw new ApptimizeException(strings[16]);
            }
        }
        else
        {
            // Having neither variants nor a control variant is rejected as well.
            if(controlVariant == null)
            {
                throw new ApptimizeException(strings[5]);
            }
        }

        variants = Collections.unmodifiableList(variants_workingcopy);
        for(Variant variant : variants)
        {
            checkVariant(variant);
        }
        if(controlVariant != null)
        {
            checkVariant(controlVariant);
        }

        Set<String> tags_workingcopy = new HashSet<String>();
        // optJSONArray gives null when the key is absent or not an array, which leaves an empty
        // tag set; duplicate tags collapse in the HashSet.
        JSONArray tagsArray = experimentData.optJSONArray(strings[12]);
        if(tagsArray != null)
        {
            for(int i = 0; i < tagsArray.length(); ++i)
            {
                tags_workingcopy.add(tagsArray.getString(i));
            }
        }
        tags = Collections.unmodifiableSet(tags_workingcopy);

        Set<TargetingRule> rules_workingcopy = new HashSet<TargetingRule>();
        JSONArray rulesArray = experimentData.optJSONArray(strings[3]);
        if(rulesArray != null)
        {
            for(int i = 0; i < rulesArray.length(); ++i)
            {
                // Rules are built with the scheduler provider; rules that TargetingRule's equals
                // treats as equal collapse into one.
                rules_workingcopy.add(TargetingRule.fromJSON(rulesArray.getJSONObject(i), schedulerProvider));
            }
        }
        rules = Collections.unmodifiableSet(rules_workingcopy);
    }

    // Members from Experiment.2.java (the experiment's view state).
    private ExperimentTree config;
    /**
     * Variant that the config is matched against; set before every call to wrapConfig.
     */
    private Variant target;
    /**
     * Null for JSON-form experiments; created once by the view constructor.
     */
    public final TreeNode renderer;
    /**
     * Per-factory strings: index 2 for activities, 1 for objects and 0 for pages.
     */
    private static final String[] lookupStrings = {decodeLookup(""), decodeLookup(""), decodeLookup("")};
    private static final String TAG = Experiment.class.getSimpleName();

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decodeLookup(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * Keys cycle through five values by position, so character 5 reuses the key of character 0.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 99;
            case 1:
                return 53;
            case 2:
                return 45;
            case 3:
                return 28;
            default:
                return 88;
        }
    }

    /**
     * Builds a variant from the activity's class and attaches the experiment to the activity's
     * root view.
     */
    public static Experiment createForActivity(Activity activity, ExperimentTree _nodeId, NodeFactory factory) {
        Variant variant = VariantFactory.create(lookupStrings[2], activity.getClass(), null);
        View rootView = ViewGeometry.getRootView(activity);
        return new Experiment(variant, rootView, _nodeId, factory);
    }

    /**
     * The standalone mark is applied after construction, by which time the renderer has already
     * been refreshed once.
     */
    public static Experiment createForObject(Object obj, View view, Integer num, ExperimentTree _configOffsetId, NodeFactory factory) {
        Variant variant = VariantFactory.create(lookupStrings[1], obj.getClass(), null, num);
        Experiment experiment = new Experiment(variant, view, _configOffsetId, factory);
        experiment.renderer.markStandalone();
        return experiment;
    }

    /**
     * The variant is built from both the page object's class and the activity's class.
     */
    public static Experiment createForPage(TrackedPage page, Activity activity, View view, ExperimentTree _nodeId, NodeFactory factory) {
        Variant variant = VariantFactory.create(lookupStrings[0], page.getObject().getClass(), activity.getClass());
        return new Experiment(variant, view, _nodeId, factory);
    }

    /**
     * Reads the current target, so target must be assigned before this is called.
     */
    private ExperimentTree wrapConfig(ExperimentTree experimentTree) {
        return experimentTree.match(getTarget(), new DefaultMatcher());
    }

    /**
     * The target is replaced first because applyConfig matches the new tree against it.
     */
    public void rebind(Variant variant, ExperimentTree experimentTree) {
        this.target = variant;
        applyConfig(experimentTree);
    }

    /**
     * Only valid for view-form experiments, since renderer is null in the JSON form.
     */
    public void applyConfig(ExperimentTree experimentTree) {
        this.config = wrapConfig(experimentTree);
        this.renderer.refresh();
    }

    private Experiment(Variant variant, View view, ExperimentTree experimentTree, NodeFactory nodeFactory) {
        // Checked before any field is assigned or any node is created.
        nodeFactory.getExecutor().verifyActive();
        this.name = null;
        this.type = null;
        this.controlVariant = null;
        this.variants = null;
        this.tags = null;
        this.rules = null;
        this.target = variant;
        // The config is set before the renderer node is created with this as its parent and then
        // refreshed.
        this.config = wrapConfig(experimentTree);
        this.renderer = nodeFactory.createNode(view, this, null);
        this.renderer.refresh();
    }

    private JSONObject getRenderedJson() {
        return this.renderer.toJson();
    }

    /**
     * Returns the same single-element list as getTargets.
     */
    List<Variant> getPropertyMaps() {
        return getTargets();
    }

    private Variant getTarget() {
        return this.target;
    }

    @Override
    public ExperimentTree getConfig() {
        return this.config;
    }

    @Override
    public List<Variant> getTargets() {
        // A new list on each call, so changing it does not affect the stored target.
        ArrayList arrayList = new ArrayList();
        arrayList.add(getTarget());
        return arrayList;
    }

    @Override
    public void gatherNodes(boolean force, Set<NodeParent> set) {
        // Always forwards true to the renderer, whatever value force has.
        this.renderer.gatherNodes(true, set);
    }

    @Override
    public void gatherNodes(Set<NodeParent> set) {
        // Adds the renderer node itself before gathering its descendants.
        set.add(this.renderer);
        this.renderer.gatherNodes(set);
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private final static String[] strings = new String[24];
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for(int i = 0; i < encoded.length; ++i)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Same position-cycled XOR scheme as decodeLookup, but with five different keys.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int j = 0; j < chars.length; ++j)
        {
            int key;
            switch(j % 5)
            {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[j] = (char)(chars[j] ^ key);
        }
        return new String(chars).intern();
    }
}
