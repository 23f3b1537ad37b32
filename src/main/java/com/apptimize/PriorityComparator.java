/*
 * Sorts walkers by their match counts in descending order, treating a walker with no count as 0.
 */
package com.apptimize;

import java.util.Comparator;
import java.util.Map;

/** Orders the nodes of a matched tree by how well they matched, best first. */
class PriorityComparator implements Comparator<SegmentWalker> {
    final ExperimentTree tree;
    final Map<SegmentWalker, Integer> counts;

    PriorityComparator(ExperimentTree tree, Map<SegmentWalker, Integer> counts) {
        this.tree = tree;
        this.counts = counts;
    }

    @Override
    public int compare(SegmentWalker a, SegmentWalker b) {
        Integer ca = counts.get(a);
        Integer cb = counts.get(b);
        // The arguments are swapped to sort descending: counts 3 and 5 give a positive result, so
        // the walker with 5 comes first.
        return Integer.compare(cb == null ? 0 : cb, ca == null ? 0 : ca);
    }
}
