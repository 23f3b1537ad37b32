/*
 * Keeps a list of SegmentWalker branches, each labelled by the Variant that _access$200 returns,
 * plus an optional score for each branch. insertAll routes each Flag's variant path into matching
 * branches or appends new ones, bumps version, and then filterNodes keeps only the branches that
 * accept that version. match scores each branch against a label and a property source, keeps the
 * non-negative ones with the parent's score added, sorts them and returns a new tree. flattenMatch
 * first lifts grandchildren one level up, carrying their parent's score. The item queries read
 * each branch's items and can filter them by type.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperimentTree {
  /**
   * Each loop here copies counter into a local first and stops after its first pass when it is
   * nonzero; insertAll raises it when LogHelper.counter is nonzero.
   */
  public static int counter;
  private List<SegmentWalker> nodes;
  /**
   * Accumulated score per branch, read by match and flatten; it is null for a tree from empty(),
   * whose branches then start from zero in match.
   */
  private Map<SegmentWalker, Integer> counts;
  /**
   * Incremented once per insertAll call and passed to every insert and to filterNodes for that
   * batch.
   */
  private int version;

  /**
   * Rebuilds nodes from only the branches whose advance(version) returns true. The result says
   * whether at least one branch was kept, not whether any was dropped: with three branches where
   * one accepts, nodes shrinks to one and the result is true.
   */
  private boolean filterNodes(int version) {
    int flag = counter;
    List<SegmentWalker> newNodes = new ArrayList<SegmentWalker>();
    boolean changed = false;
    
    for (SegmentWalker node : nodes) {
      if(node.advance(version)) {
        newNodes.add(node);
        changed = true;
      }
      if(flag != 0) {
        break;
      }
    }
    
    nodes = newNodes;
    
    return changed;
  }

  private ExperimentTree(List<SegmentWalker> nodes) {
    this(nodes, null);
  }

  private ExperimentTree(List<SegmentWalker> nodes, Map<SegmentWalker, Integer> counts) {
    this.nodes = nodes;
    this.counts = counts;
    this.version = 0;
  }

  /**
   * Static entry point that lets other classes in the package run filterNodes on a tree.
   */
  static boolean access$600(ExperimentTree tree, int version) {
    return tree.filterNodes(version);
  }

  public ExperimentTree match(Variant label, PropertyValueSource src) {
    int flag = counter;
    List<SegmentWalker> subnodes = new ArrayList<SegmentWalker>();
    Map<SegmentWalker, Integer> counts = new HashMap<SegmentWalker, Integer>();

    if(nodes.isEmpty()) {
      return new ExperimentTree(subnodes, counts);
    }

    for(SegmentWalker child : nodes) {
      int parentCount = 0;
      
      if(this.counts != null) {
        // Trees built by match and flatten hold an entry for each of their nodes, so this lookup
        // finds the parent's score there.
        parentCount = this.counts.get(child);
      }
      
      // A negative score drops the branch. Otherwise the score is added to the parent's: a parent
      // score of 2 and a new score of 3 store 5.
      int newPriority = SegmentWalker._access$200(child).score(label, src);
      
      if(newPriority >= 0) {
        subnodes.add(child);
        counts.put(child, parentCount + newPriority);
      }
      if(flag != 0) {
        break;
      }
    }
   
    // The comparator ranks by the new scores, so firstValue and getAllItems see branches in that
    // order.
    Collections.sort(subnodes, new PriorityComparator(this, counts));
    
    return new ExperimentTree(subnodes, counts);
  }

  /**
   * Keeps the items that are instances of klass, cast to it, in the order getAllItems gives.
   */
  private <T extends ActionRecord> List<T> filterByType(Class<T> klass) {
    int flag = counter;
    List<T> result = new ArrayList<T>();

    for(ActionRecord mod : this.getAllItems()) {
      if(klass.isInstance(mod)) {
        result.add(klass.cast(mod));
      }
      if(flag != 0) {
        break;
      }
    }

    return result;
  }

  /**
   * Returns null for an empty tree, otherwise the value of the first branch in the current order.
   */
  public Integer firstValue() {
    if(isEmpty()) {
	  return null;
    }

    return SegmentWalker._access$000(nodes.get(0));
  }

  /**
   * Concatenates every branch's item list in branch order; duplicates across branches are kept.
   */
  public List<ActionRecord> getAllItems() {
    int flag = counter;
    List<ActionRecord> result = new ArrayList<ActionRecord>();
    
    for(SegmentWalker node : nodes) {
      result.addAll(SegmentWalker._access$100(node));
      if(flag != 0) {
        break;
      }
    }
    
    return result;
  }
  
  public List<StateEntry> getStateEntries() {
    return filterByType(StateEntry.class);
  }

  public List<ActionEntry> getActionEntries() {
    return filterByType(ActionEntry.class);
  }

  /**
   * All flags in the batch share one version number, so filterNodes judges them together after the
   * last insert.
   */
  public void insertAll(List<Flag> flags) {
    int flag = counter;
    version++;
    
    for (Flag i : flags) {
      insertAt(i.variants, i.actions, version);
      if(flag != 0) {
        break;
      }
    }
    
    // Runs after every insert so that branches advance(version) rejects are removed from this
    // level.
    filterNodes(version);
    if(LogHelper.counter != 0) {
      flag++;
      counter = flag;
    }
  }

  private void insertAt(List<Variant> variants, List<ActionRecord> items, int version) {
    insert(variants, items, 0, version);
  }

  /**
   * Walks the variant path from offset. A branch whose label equals the variant at offset takes
   * the rest of the path; otherwise a new branch is appended. For example, with path [a, b, c],
   * offset 0 and no branch labelled a, a new branch a is built from the tail [b, c]. offset must
   * be below the path's size for the get to succeed.
   */
  final void insert(List<Variant> variants, List<ActionRecord> items, int offset, int version) {
    int flag = counter;
    Variant label = variants.get(offset);
    
    for(SegmentWalker branch : nodes) {
      if(SegmentWalker._access$200(branch).equals(label)) {
        branch.insert(variants, items, offset + 1, version);
        return;
      }
      if(flag != 0) {
        break;
      }
    }
    
    // subList is a view of variants, not a copy.
    List<Variant> tail = variants.subList(offset + 1, variants.size());
    nodes.add(SegmentWalker.create(tail, items, label, version));
  }

  public boolean isEmpty() {
    return nodes.isEmpty();
  }

  public ExperimentTree flattenMatch(Variant label, PropertyValueSource contact) {
    return flatten().match(label, contact);
  }

  /**
   * Replaces each branch by its own subtree's branches, and each grandchild gets its parent's
   * score unchanged; an empty tree stays empty.
   */
  private ExperimentTree flatten() {
    int flag = counter;
    List<SegmentWalker> children = new ArrayList<SegmentWalker>();
    Map<SegmentWalker, Integer> counts = new HashMap<SegmentWalker, Integer>();

    if(nodes.isEmpty()) {
      return new ExperimentTree(children, counts);
    }

    for(SegmentWalker child : nodes) {
      for(SegmentWalker grandchild : SegmentWalker._access$300(child).nodes) {
        children.add(grandchild);
        counts.put(grandchild, this.counts.get(child));
        if(flag != 0) {
          break;
        }
      }
      if(flag != 0) {
        break;
      }
    }

    return new ExperimentTree(children, counts);
  }

  /**
   * Built with no score map, so match starts every branch from zero.
   */
  public static ExperimentTree empty() {
    return new ExperimentTree(new ArrayList<SegmentWalker>());
  }

  /** The part of this tree that applies to a view with these properties and values. */
  public ExperimentTree resolve(PropertyMap properties, PropertyValueSource values) {
    // Matches this level directly, without the flattening step that flattenMatch performs first.
    return match(Variant.of(properties), values);
  }
}
