/*
 * Mirrors one View as a node of a tree that resolves experiment state, writes bound property
 * values onto the view and serializes the hierarchy to JSON. The view is held weakly; methods that
 * read it stop early, or return an empty result, once it is gone. update() resolves a new
 * ExperimentTree through the parent's tree source, and applyState stores it, updates children,
 * dispatches its payloads and keeps its entries for onResume and onPause. onBindingChanged asks
 * for a rebind and re-resolves state, while the updating flag and inProgress set stop reactions to
 * the node's own writes. Under NodeFactory.debug, child, value and action loops stop after one
 * element.
 */
package com.apptimize;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewNode implements TreeNode {

    /**
     * Filled by the static block with 26 entries; code indexes it directly, so each index must
     * match the order built there.
     */
    private static final String[] strings;
    static final String TAG;

    /**
     * Weak so the node never keeps a detached view alive; each reader calls get() and treats null
     * as a view that is gone.
     */
    private final WeakReference<View> viewRef;
    private List<TreeNode> children;
    private final NodeFactory factory;
    /**
     * Values this node wants on the view, keyed by property; applyBindings writes only those that
     * differ from what the view reports, and triggerBinding ignores properties missing here.
     */
    Map<ViewProperty<?, ?, ?>, Object> values;
    /**
     * Properties whose change notice is being handled higher up the stack; a second notice for the
     * same property is dropped until the first finishes.
     */
    private Set<ViewProperty<?, ?, ?>> inProgress;
    final BindingRegistry registry;
    private final ActionDispatcher dispatcher;
    private final UiThreadExecutor scheduler;

    private NodeParent parent;
    /**
     * Position of the view among all children of its parent group, counting ineligible ones; it
     * feeds createViewInfo.
     */
    private Integer index;

    /**
     * Starts empty and is replaced by applyState whenever the old or new tree is non-empty.
     */
    ExperimentTree state;

    /**
     * Set by markDirty and never cleared here; a frozen node keeps its parent and index on
     * reattach and is skipped by updateNodes unless forced.
     */
    private boolean frozen = false;
    /**
     * Set from newState.firstValue() at the end of each applyState that gets past the empty check.
     */
    private Integer version = null;
    /**
     * Replaced by applyState and scanned by onResume and onPause, each of which looks for one
     * entry type.
     */
    private List<StateEntry> actions = new ArrayList<>();

    /**
     * True while applyBindings writes to the view, so onBindingChanged ignores the notices those
     * writes cause.
     */
    boolean updating = false;


    private JSONObject buildJson() {
        try {
            boolean debug = NodeFactory.debug;
            scheduler.verifyActive();

            View view = viewRef.get();
            // A collected view yields an empty object rather than null, so the parent's subview
            // array still gets an entry for this node.
            if (view == null) {
                return new JSONObject();
            }

            JSONObject result = buildViewJson(view);

            // Add binding values
            JSONArray bindings = registry.getBindingArray(view);
            // Adds a value field to each binding in place, taken from this node's stored values
            // when it has one.
            applyJsonValues(view, bindings);

            if (bindings.length() == 0) {
                LogHelper.logVerboseForced(TAG, strings[6] + view.getClass().getName());
            }


            JSONArray subviews = new JSONArray();
            // Each child's own toJson builds its part, so the output nests as deep as the node
            // tree.
            for (TreeNode child : children) {
                subviews.put(child.toJson());
                if (debug) {
                    break;
                }
            }
            // Add subviews
            result.put(strings[8], subviews);
            result.put(strings[7], bindings);

            return result;
        } catch (Throwable t) {
            // Any failure, including a checked JSONException from put, leaves unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void refresh() {
        boolean debug = NodeFactory.debug;
        List<TreeNode> oldChildren = this.children;

        // The new list is stored before nodes are collected, so nodeSet holds only nodes reachable
        // from the new children.
        this.children = createChildNodes();

        Set<NodeParent> nodeSet = new HashSet<>();
        collectNodes(nodeSet);

        // Old children missing from nodeSet reapply their stored values through updateNodes;
        // frozen ones are skipped because force is false.
        for (TreeNode child : oldChildren) {
            child.updateNodes(false, nodeSet);
            if (debug) {
                break;
            }
        }
    }

    /**
     * Builds, but does not store, one node per eligible child of a ViewGroup; any other view gets
     * an empty list.
     */
    protected List<TreeNode> createChildNodes() {
        boolean debug = NodeFactory.debug;
        List<TreeNode> children = new ArrayList<>();

        View view = viewRef.get();
        if (view == null) {
            return children;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The index passed is the position among all group children, so for children A, B, C
            // with B ineligible the nodes get indexes 0 and 2.
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                // Under debug the eligibility check is bypassed, but only the first child is
                // taken.
                if (factory.isEligible(group.getChildAt(i)) || debug) {
                    children.add(factory.createChild(group.getChildAt(i), this, i));
                }
                if (debug) {
                    break;
                }
            }
        }
        return children;
    }

    /**
     * Nothing happens when both trees are empty: no log, no dispatch, and actions and version stay
     * as they were.
     */
    private void applyState(ExperimentTree newState) {
        boolean debug = NodeFactory.debug;
        if (state.isEmpty() && newState.isEmpty()) {
            return;
        }
        // The count logged is that of the old tree, since state is reassigned only after this
        // message is built.
        String message = strings[4] + index + strings[5]
                + state.getAllItems().size();
        FileLog.logValueWithStack(message, viewRef.get());
        // Assigned before children update, so getState already returns the new tree while they
        // run.
        this.state = newState;

        for (TreeNode child : children) {
            child.update();
            if (debug) {
                break;
            }
        }

        // Payloads are dispatched each time this point is reached, even when the new tree equals
        // the old one.
        for (ActionRecord item : state.getAllItems()) {
            FileLog.logValue(strings[3], item);
            dispatcher.dispatch(item.getPayload());
            if (debug) {
                break;
            }
        }

        actions = state.getStateEntries();
        // Posts a ViewAttachListener to the view only after state and actions are in place.
        attachListener();
        version = newState.firstValue();
    }

    /**
     * Triggers a bind change on the main thread. All bindings must be called on
     * the main thread.
     */
    private void triggerBinding(final ViewProperty property) {
        // Throws before any lookup, so a call from another thread fails instead of being silently
        // dropped.
        if (!DeviceAppUtils.isMainThread()) {
            throw new IllegalStateException(strings[0]);
        }

        if (!values.containsKey(property)) {
            // This view does not have this property in its list of values
            return;
        }

        final View view = viewRef.get();
        if (view == null) {
            // This view is already gone
            return;
        }

        // Trigger rebind
        scheduler.runMarked(new BindingRunnable(this, property, view));
    }

    /**
     * Gives one tag for a clickable view and an empty array otherwise; subclasses may override to
     * add more.
     */
    protected JSONArray getViewTags(View view) {
        JSONArray tags = new JSONArray();
        if (view.isClickable()) {
            tags.put(strings[2]);
        }
        return tags;
    }


    /**
     * Writes each stored value onto the view unless its property is in exceptions, skipping writes
     * where the view already reports an equal value.
     */
    private void applyBindings(Collection<ViewProperty> exceptions) {
        try {
            boolean debug = NodeFactory.debug;
            scheduler.assertOwnerThread();

            View view = viewRef.get();
            if (view == null) {
                return;
            }

            // Protect against recursion
            boolean previous = this.updating;
            // The previous value is restored in finally rather than reset to false, so a nested
            // call leaves the outer call's flag set.
            this.updating = true;

            try {
                for (Map.Entry<ViewProperty<?, ?, ?>, Object> entry : values.entrySet()) {
                    ViewProperty property = entry.getKey();

                    if (exceptions.contains(property) && !debug) {
                        continue;
                    }

                    boolean update = true;

                    // If reading the current value fails, a warning is logged and update stays
                    // true, so the stored value is written anyway.
                    try {
                        Object value = property.readValue(view);
                        if (JsonUtil.valuesEqual(value, entry.getValue())) {
                            update = false;
                        }
                    } catch (SettingsException e) {
                        LogHelper.logWarningPlainThrowable(TAG, strings[24] + property.getPropertyName(), e);

                    } catch (JSONException e) {
                        LogHelper.logWarningPlainThrowable(TAG, strings[25] + property.getPropertyName(), e);

                    }

                    if (update) {
                        property.applyValue(view, entry.getValue());
                    }
                    if (debug) {
                        break;
                    }
                }
            } finally {
                this.updating = previous;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public List<PropertyMap> getInfoList() {

        View view = viewRef.get();
        // A collected view gives an empty list, which drops the ancestors' entries too.
        if (view == null) {
            return new ArrayList<>();
        }

        // The result is the path from the top of the tree down to this node: the parent's list
        // with this view's info appended last.
        List<PropertyMap> result = parent.getInfoList();
        result.add(createViewInfo(view));
        return result;
    }

    private void attachListener() {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        scheduler.postToView(view, new ViewAttachListener(this, view));
    }

    @Override
    public void onResume() {
        boolean debug = NodeFactory.debug;
        for (StateEntry action : actions) {
            // Entries are matched on one fixed type key; onPause does the same with a different
            // key.
            if (action.getType().equals(strings[10])) {
                dispatcher.dispatch(action.getAction());
            }
            if (debug) {
                break;
            }
        }
    }

    @Override
    public void onPause() {
        boolean debug = NodeFactory.debug;
        for (StateEntry action : actions) {
            if (action.getType().equals(strings[1])) {
                dispatcher.dispatch(action.getAction());
            }
            if (debug) {
                break;
            }
        }
    }

    /**
     * Place all nodes from the tree into a set.
     *
     * @param nodeSet Set to add nodes to.
     */
    @Override
    public void collectNodes(Set<NodeParent> nodeSet) {
        boolean debug = NodeFactory.debug;
        // Adds descendants depth-first but not this node itself, so the set refresh builds covers
        // only the new children and below.
        for (TreeNode node : children) {
            nodeSet.add(node);
            node.collectNodes(nodeSet);
            if (debug) {
                break;
            }
        }
    }

    /**
     * Resolves the tree for this view through the parent's tree source, given this view's info and
     * a provider over the registry, the view and the stored values.
     */
    private ExperimentTree computeState() {

        View view = viewRef.get();
        // An empty tree here lets applyState return at once if the old tree was empty as well.
        if (view == null) {
            return ExperimentTree.empty();
        }

        PropertyMap properties = createViewInfo(view);
        return parent.getTreeSource().resolve(properties, new ViewValueProvider(registry, view, values));
    }

    /**
     * onBindingChanged, reattach and rebuild all reach applyState through this resolve-then-apply
     * step.
     */
    @Override
    public void update() {
        ExperimentTree newState = computeState();
        applyState(newState);
    }

    @Override
    public void rebuild() {
        // update runs first, so the children it updates are the old ones; the new list then
        // replaces them without the updateNodes pass that refresh makes.
        this.update();
        this.children = createChildNodes();
    }

    /**
     * Registry, scheduler and dispatcher are taken from the factory once; children and state start
     * empty until refresh, rebuild or update fill them.
     */
    public ViewNode(View view, NodeParent parent, Integer index, NodeFactory factory) {
        boolean debug = NodeFactory.debug;
        this.viewRef = new WeakReference<>(view);
        this.parent = parent;
        this.index = index;
        this.values = new HashMap<>();

        this.factory = factory;
        this.registry = factory.getRegistry();
        this.scheduler = factory.getScheduler();
        this.dispatcher = factory.getDispatcher();

        this.inProgress = new HashSet<>();

        this.children = new ArrayList<>();
        this.state = ExperimentTree.empty();
        // Under debug each construction increments LogHelper.logCount.
        if (debug) {
            LogHelper.logCount += 1;
        }
    }

    protected WeakReference<View> getViewRef() {
        return viewRef;
    }

    /**
     * For each binding, finds its property by key path and writes a value under another key: the
     * stored value when values has the property, otherwise the binding's own value.
     */
    private void applyJsonValues(View view, JSONArray bindings) throws JSONException {
        boolean debug = NodeFactory.debug;
        for (int i = 0; i < bindings.length(); i++) {
            JSONObject binding = bindings.getJSONObject(i);
            String keyPath = binding.getString(strings[23]);
            ViewProperty<?, ?, ?> property = registry.findProperty(view, keyPath);

            Object value;
            // Under debug the binding's own value wins even when a stored one exists, and only the
            // first binding is handled.
            if (values.containsKey(property)) {
                value = values.get(property);
                if (debug) {
                    value = binding.get(strings[21]);
                }
            } else {
                value = binding.get(strings[21]);
            }
            binding.put(strings[22], value);
            if (debug) {
                break;
            }
        }
    }

    /**
     * buildViewJson stores this ScrollStateJson, built from this node and the view, as one of the
     * view's fields.
     */
    private JSONObject createJsonProxy(View view) throws JSONException {
        return new ScrollStateJson(this, view);
    }

    @Override
    public void onBindingChanged(final ViewProperty property, Method method) {
        // Notices raised by applyBindings' own writes are dropped here.
        if (updating) {
            return;
        }

        if (inProgress.contains(property)) {
            // This binding is already being handled further down the call stack.
            return;
        }

        try {
            // Marked before triggering, so a notice for the same property raised during
            // triggerBinding or update returns early; finally clears it even if either throws.
            inProgress.add(property);

            if (DebugFlags.logBindings) {
                BindingLogger.logBinding(property, method);
            }

            triggerBinding(property);

            // State is re-resolved after each accepted change, since computeState hands the
            // resolver the view and the stored values.
            this.update();
        } finally {
            inProgress.remove(property);
        }
    }

    @Override
    public JSONObject toJson() {
        return buildJson();
    }

    @Override
    public void markDirty() {
        this.frozen = true;
    }

    @Override
    public void updateNodes(boolean force, Set<NodeParent> nodeSet) {
        boolean debug = NodeFactory.debug;
        if (!this.frozen || force) {
            // A node missing from the new tree's set reapplies every stored value through
            // clearBindings; its children are visited with force false either way.
            if (!nodeSet.contains(this)) {
                this.clearBindings();
            }
            for (NodeParent p : this.children) {
                p.updateNodes(false, nodeSet);
                if (debug) {
                    break;
                }
            }
        }
    }

    /**
     * With no exceptions, every stored value that differs from the view's current value is written
     * back.
     */
    private void clearBindings() {
        applyBindings(Collections.<ViewProperty>emptySet());
    }

    @Override
    public void reattach(NodeParent parent, Integer index) {
        // Only take the new parent and index while this node is not frozen.
        if (!this.frozen) {
            this.parent = parent;
            this.index = index;
        }

        // Now call a regular update on this node.
        this.update();
    }

    private JSONObject buildViewJson(View view) {
        try {
            // Left and top are shifted by the offset from ViewGeometry.getOffset, so left 10 with
            // an offset x of 40 is written as 50.
            Point viewOffset = ViewGeometry.getOffset(view);
            JSONObject result = new JSONObject();

            // Basics
            result.put(strings[15], view.getLeft() + viewOffset.x);
            result.put(strings[14], view.getClass().getName());
            result.put(strings[19], PropertyMap.toJsonArray(getInfoList()));
            result.put(strings[18], getViewTags(view));
            result.put(strings[16], createJsonProxy(view));

            // Layout
            result.put(strings[11], view.getWidth());
            result.put(strings[17], view.getTop() + viewOffset.y);
            result.put(strings[13], view.getHeight());
            result.put(strings[20], ViewGeometry.getPadding(view));

            // Only applicable on SDK >= 18
            if (view instanceof ViewGroup && Build.VERSION.SDK_INT >= 18) {
                result.put(strings[12], ViewTree.buildTree((ViewGroup) view));
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public ExperimentTree getState() {
        return state;
    }

    protected PropertyMap createViewInfo(View view) {
        // Built from the view's class, a fixed key and this node's current index, which reattach
        // may change.
        return ViewInfoFactory.create(view.getClass(), strings[9], this.index);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t), and the
        // method never returns.
        throw (T) thrown;
    }


    // Decodes the obfuscated string table.
    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] strings_ = new String[26];
        for (int n = 0; n < encoded.length; n++) {
            final char[] data = encoded[n].toCharArray();
            int i = 0;
            // Each character is XORed with one of five keys, picked by its position modulo 5, and
            // the result is interned.
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                data[i] = (char) (data[i] ^ mask);
                i++;
            } while (i < data.length);
            strings_[n] = new String(data).intern();
        }
        strings = strings_;
        // TAG is the simple class name, ViewNode.
        TAG = ViewNode.class.getSimpleName();
    }
}
