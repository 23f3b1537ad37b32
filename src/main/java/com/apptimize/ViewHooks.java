/*
 * Installs method hooks on construction, taking the node factory and its UI executor from the
 * caller. View calls go to ViewCallHandler and AdapterView calls to ViewEventHandler, and both
 * read this object's nodeFactory and uiExecutor to find and update nodes. Method names come from a
 * static string table filled in the class initializer, before any constructor runs.
 */
package com.apptimize;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

public class ViewHooks {
    /*package*/static final String className;
    NodeFactory nodeFactory;
    UiThreadExecutor uiExecutor;

    public ViewHooks(NodeFactory nodeFactory) {
        this.nodeFactory = nodeFactory;
        // The executor must be set before registerHooks, since the handlers read it from this
        // object.
        this.uiExecutor = nodeFactory.getUiThreadExecutor();
        registerHooks();
    }

    private void registerHooks() {
        try {
            HookRegistry.hook(View.class.getMethod(strings[1]), new ViewCallHandler(this, null));
            // The method is looked up by its (View, int, long) parameter list.
            HookRegistry.hook(AdapterView.class.getMethod(strings[3], View.class, int.class, long.class), new ViewEventHandler(this, null));
            // This hook is only installed on API level 15 and later.
            if (Build.VERSION.SDK_INT >= 15) {
                HookRegistry.hook(View.class.getMethod(strings[0]), new ViewCallHandler(this, null));
            }
        } catch (NoSuchMethodException exception) {
            ApptimizeLogger.logWarningPlainThrowable(className, strings[2], exception);
        }
    }
    /**
     * Filled once by the static initializer; registerHooks reads entries 0 to 3.
     */
    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";
        int step = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int next = position;
                    while (true) {
                        char ch = chars[position];
                        int key;
                        switch (next % 5) {
                            case 0: key = 'n'; break;
                            case 1: key = 'M'; break;
                            case 2: key = 'F'; break;
                            case 3: key = '\016'; break;
                            default: key = 'C'; break;
                        }
                        chars[position] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = next;
                    decode = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    // The step counter fills the table in order: index 0, then 1, 2 and 3, ending
                    // the outer loop after the last.
                    switch (step) {
                        case 0: decoded[index] = value; encoded = ""; step = 1; index = 2; continue outer;
                        case 1: decoded[index] = value; index = 3; encoded = ""; step = 2; continue outer;
                        case 2: decoded[index] = value; break outer;
                        default: decoded[index] = value; encoded = ""; step = 0; index = 1; continue outer;
                    }
                }
                decode = true;
            }
        }
        strings = decoded;
        // Set in the same initializer after the table, so both are ready before any instance logs.
        className = ViewHooks.class.getSimpleName();
    }
}
