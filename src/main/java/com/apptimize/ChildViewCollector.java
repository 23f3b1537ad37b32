/*
 * Builds the child nodes of a tree node that wraps a view group. The constructor accepts only
 * groups that ViewTypes.isSupported allows, and it holds the group through a weak reference, so
 * createChildNodes returns an empty list once the group is gone. For each child the factory
 * accepts, a method looked up by reflection on the group's class and cached per instance is
 * invoked with the child to get its index. The factory then builds the child node from the child,
 * this node and that index.
 */
package com.apptimize;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ChildViewCollector extends ViewNode {

    /**
     * Built once at class load by decode. Its entries are used by index as method names and as log
     * and exception messages.
     */
    private static final String[] strings2 = decode(new String[] {
            "", "", "", "", "", ""
    }, new int[] {77, 84, 60, 81, 96});

    private static final String tag = ChildViewCollector.class.getSimpleName();
    private final NodeFactory viewHelper;
    private final WeakReference<ViewGroup> groupRef;

    /**
     * Resolved on first use and reused for every later child on this instance, using the class of
     * the group held at that time.
     */
    private Method cachedMethod = null;

    @Override
    protected List<TreeNode> createChildNodes() {
        // When this flag is set, the first child is taken without asking the factory, and the loop
        // stops after that child.
        boolean b = NodeFactory.verbose;
        List<TreeNode> children = new ArrayList<>();
        ViewGroup group = groupRef.get();
        if (group == null)
            return children;

        int childCount = group.getChildCount();
        for(int i=0; i < childCount; i++) {
            View childView = group.getChildAt(i);
            if (viewHelper.accepts(childView) || b) {
                try {
                    if (cachedMethod == null) {
                        try {
                            cachedMethod = group.getClass().getMethod(strings2[4], View.class);
                        } catch (NoSuchMethodException ex) {
                            // fall back to the second method name below
                        }
                        // The second name is tried only if the first is not found. If it is also
                        // missing, the exception reaches the outer catch, the child is skipped
                        // with a warning, and the lookup runs again for the next child.
                        if (cachedMethod == null) {
                            cachedMethod = group.getClass().getMethod(strings2[1], View.class);
                        }
                    }
                    Method m = cachedMethod;
                    // The cast assumes the invoked method returns an Integer. Any reflection
                    // failure skips only this child, and the loop goes on.
                    int childIndex = (Integer) m.invoke(group, childView);
                    children.add(viewHelper.createNode(childView, this, childIndex));
                } catch (NoSuchMethodException e) {
                    SdkLogger.logWarningForced(tag, strings2[3]);
                } catch (IllegalAccessException e) {
                    SdkLogger.logInfoWithTraceThrowable(tag, strings2[5], e );
                } catch (InvocationTargetException e) {
                    SdkLogger.logInfoWithTraceThrowable(tag, strings2[2], e );
                }
            }
            if (b){
                break;
            }
        }
        return children;
    }

    public ChildViewCollector(ViewGroup view, NodeParent parent, Integer childIndex, NodeFactory helper) {
        super(view, parent, childIndex, helper);
        if (ViewTypes.isSupported(view)) {
            groupRef = new WeakReference<ViewGroup>(view);
            viewHelper = helper;
        } else {
            throw new IllegalArgumentException(strings2[0]);
        }
    }

    // XOR-decodes the string table with the given key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with the key entry at its index modulo the key length; for
                // example, char 7 with a five-entry key uses key[2].
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
