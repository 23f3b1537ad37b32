/*
 * A node that stores a path label, the changes for elements matching the path up to it, and a
 * subtree for longer paths. Each insert carries a version, and changes from older versions are
 * dropped when a newer version arrives. advance then prunes whatever the latest version did not
 * touch. The static methods at the end expose the node's version, items, label and children.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an {@link ExperimentTree}: a label (the description a screen element must match), the
 * changes for elements that match the whole path down to here, and the subtree of longer paths.
 */
class SegmentWalker {
    private final Variant label;
    private final List<ActionRecord> items = new ArrayList<ActionRecord>();
    private final ExperimentTree children = ExperimentTree.empty();
    /**
     * The version of the last insert that reached this node; it decides which items are stale.
     */
    private int version;

    private SegmentWalker(Variant label, int version) {
        this.label = label;
        this.version = version;
    }

    static SegmentWalker create(List<Variant> tail, List<ActionRecord> items, Variant label, int version) {
        SegmentWalker node = new SegmentWalker(label, version);
        // A new node takes the whole tail from offset 0 and sets its version before inserting, so
        // nothing is cleared on this first insert.
        node.insert(tail, items, 0, version);
        return node;
    }

    /** Adds the changes at the end of the path that continues from here. */
    void insert(List<Variant> variants, List<ActionRecord> newItems, int offset, int version) {
        // The first insert of a new version clears this node's items, so each node holds changes
        // from one version only.
        if (this.version != version) {
            items.clear();
            this.version = version;
        }
        // Once the offset is past the last label, the path ends here and the changes belong to
        // this node.
        if (offset >= variants.size()) {
            items.addAll(newItems);
        } else {
            // Otherwise the children continue the path at the same offset, and the offset is not
            // advanced here.
            children.insert(variants, newItems, offset, version);
        }
    }

    /** Keeps only what the latest insert (the given version) touched; false when nothing of this node is left. */
    boolean advance(int version) {
        // Children are pruned first, so stale subtrees go even when this node is kept.
        boolean childrenLeft = ExperimentTree.access$600(children, version);
        if (this.version != version) {
            items.clear();
        }
        // The node is kept if this version reached it or any child survived. A node that was only
        // passed through keeps no items but stays for its children.
        return this.version == version || childrenLeft;
    }

    /**
     * These four static methods return this node's version, items, label and children.
     */
    static Integer _access$000(SegmentWalker node) {
        return node.version;
    }

    static List<ActionRecord> _access$100(SegmentWalker node) {
        return node.items;
    }

    static Variant _access$200(SegmentWalker node) {
        return node.label;
    }

    static ExperimentTree _access$300(SegmentWalker node) {
        return node.children;
    }
}
