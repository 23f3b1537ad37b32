/*
 * Creates the tracked-tree nodes for views, remembers each view's node and fans item changes out
 * to listeners. createNode picks the node kind from the view's type and records the node in a weak
 * map, so findNode later returns the latest node made for a view. The registry, executor and
 * dispatcher are held here and exposed through getters, and each node it builds receives this
 * factory.
 */
package com.apptimize;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the nodes of the tracked view tree and finds the node of a view; also tells its item
 * listeners when an item of a tracked adapter view changes.
 */
class NodeFactory {
    static boolean debug = false;
    static boolean verbose = false;

    private final ClassLoader classLoader;
    private final BindingRegistry registry;
    private final UiThreadExecutor executor;
    private final ActionDispatcher dispatcher;
    private final SdkCore context;
    /**
     * Weak keys let a view and its entry be collected once nothing else holds the view; the map is
     * touched only inside synchronized methods.
     */
    private final Map<View, TreeNode> nodes = new WeakHashMap<View, TreeNode>();
    /**
     * Copy-on-write, so a listener can be added while onItemChanged is looping; each loop walks a
     * snapshot of the list.
     */
    private final List<ItemListener> itemListeners = new CopyOnWriteArrayList<ItemListener>();

    NodeFactory(ClassLoader classLoader, BindingRegistry registry, UiThreadExecutor executor, ActionDispatcher dispatcher, SdkCore context) {
        this.classLoader = classLoader;
        this.registry = registry;
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.context = context;
    }

    BindingRegistry getRegistry() {
        return registry;
    }

    /**
     * getScheduler, getExecutor and getUiThreadExecutor all return the same executor.
     */
    UiThreadExecutor getScheduler() {
        return executor;
    }

    UiThreadExecutor getExecutor() {
        return executor;
    }

    UiThreadExecutor getUiThreadExecutor() {
        return executor;
    }

    ActionDispatcher getDispatcher() {
        return dispatcher;
    }

    /** Views the tracker makes nodes for: any view that is there. */
    boolean isEligible(View view) {
        return view != null;
    }

    boolean accepts(View view) {
        return isEligible(view);
    }

    /** The node of a view: a collecting node for a view group whose children are tracked. */
    synchronized TreeNode createNode(View view, NodeParent parent, Integer index) {
        TreeNode node;
        // A supported view must be a ViewGroup, since it is cast for the collecting node; any
        // other view gets a plain ViewNode. Making a second node for the same view replaces the
        // first in the map.
        if (ViewTypes.isSupported(view)) {
            node = new ChildViewCollector((ViewGroup) view, parent, index, this);
        } else {
            node = new ViewNode(view, parent, index, this);
        }
        nodes.put(view, node);
        return node;
    }

    TreeNode createChild(View view, ViewNode parent, int index) {
        // The int index is boxed to the Integer that createNode takes.
        return createNode(view, parent, index);
    }

    synchronized TreeNode findNode(View view) {
        // Returns null when no node was made for the view or when its entry has been collected.
        return nodes.get(view);
    }

    NodeFactory getItemTracker() {
        return this;
    }

    void addListener(ItemListener listener) {
        itemListeners.add(listener);
    }

    void onItemChanged(Object item, int position) {
        for (ItemListener listener : itemListeners) {
            listener.onItemChanged(item, position);
        }
    }
}
