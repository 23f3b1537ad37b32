/*
 * Its members come in groups that forward to one another by default, so an implementation
 * overrides one member of each group and every other name in that group reaches it.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of the tracked view tree that can hold child nodes: a page state ({@link Experiment}) or
 * a view ({@link ViewNode}). The two name their members differently; each name defaults to its
 * other name, and each implementation provides one of them.
 */
public interface NodeParent {
    JSONObject toJson() throws JSONException;

    // The matched experiment tree.
    default ExperimentTree getConfig() {
        return getState();
    }

    default ExperimentTree getState() {
        return getConfig();
    }

    default ExperimentTree getTreeSource() {
        return getConfig();
    }

    // The view descriptions from the root down to this node.
    default List<Variant> getTargets() {
        List<Variant> result = new ArrayList<Variant>();
        for (PropertyMap info : getInfoList()) {
            result.add(Variant.of(info));
        }
        return result;
    }

    default List<PropertyMap> getInfoList() {
        // A Variant is accepted where a PropertyMap is expected, so the targets are copied as they
        // are into a new list the caller may change.
        return new ArrayList<PropertyMap>(getTargets());
    }

    // Collecting the nodes below.
    default void gatherNodes(Set<NodeParent> set) {
        collectNodes(set);
    }

    default void collectNodes(Set<NodeParent> set) {
        gatherNodes(set);
    }

    /**
     * This two-argument overload pairs with updateNodes and is separate from the one-argument pair
     * above.
     */
    default void gatherNodes(boolean force, Set<NodeParent> set) {
        updateNodes(force, set);
    }

    default void updateNodes(boolean force, Set<NodeParent> set) {
        gatherNodes(force, set);
    }
}
