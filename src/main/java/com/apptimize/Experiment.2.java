package com.apptimize;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class Experiment implements NodeParent {
    private ExperimentTree config;
    private Variant target;
    public final TreeNode renderer;
    private static final String[] lookupStrings = {decode(""), decode(""), decode("")};
    private static final String TAG = Experiment.class.getSimpleName();

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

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

    public static Experiment createForActivity(Activity activity, ExperimentTree _nodeId, NodeFactory factory) {
        Variant variant = VariantFactory.create(lookupStrings[2], activity.getClass(), null);
        View rootView = ViewGeometry.getRootView(activity);
        return new Experiment(variant, rootView, _nodeId, factory);
    }

    public static Experiment createForObject(Object obj, View view, Integer num, ExperimentTree _configOffsetId, NodeFactory factory) {
        Variant variant = VariantFactory.create(lookupStrings[1], obj.getClass(), null, num);
        Experiment experiment = new Experiment(variant, view, _configOffsetId, factory);
        experiment.renderer.markStandalone();
        return experiment;
    }

    public static Experiment createForPage(TrackedPage page, Activity activity, View view, ExperimentTree _nodeId, NodeFactory factory) {
        Variant variant = VariantFactory.create(lookupStrings[0], page.getObject().getClass(), activity.getClass());
        return new Experiment(variant, view, _nodeId, factory);
    }

    private ExperimentTree wrapConfig(ExperimentTree experimentTree) {
        return experimentTree.match(getTarget(), new DefaultMatcher());
    }

    public void rebind(Variant variant, ExperimentTree experimentTree) {
        this.target = variant;
        applyConfig(experimentTree);
    }

    public void applyConfig(ExperimentTree experimentTree) {
        this.config = wrapConfig(experimentTree);
        this.renderer.refresh();
    }

    private Experiment(Variant variant, View view, ExperimentTree experimentTree, NodeFactory nodeFactory) {
        nodeFactory.getExecutor().verifyActive();
        this.target = variant;
        this.config = wrapConfig(experimentTree);
        this.renderer = nodeFactory.createNode(view, this, null);
        this.renderer.refresh();
    }

    private JSONObject getRenderedJson() {
        return this.renderer.toJson();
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
        ArrayList arrayList = new ArrayList();
        arrayList.add(getTarget());
        return arrayList;
    }

    @Override
    public void gatherNodes(boolean z, Set<NodeParent> set) {
        this.renderer.gatherNodes(true, set);
    }

    @Override
    public void gatherNodes(Set<NodeParent> set) {
        set.add(this.renderer);
        this.renderer.gatherNodes(set);
    }

    @Override
    public JSONObject toJson() {
        return getRenderedJson();
    }
}
