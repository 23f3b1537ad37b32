/*
 * Returns named property values for one view. The registry resolves a name to a ViewProperty, and
 * a caller-supplied override map wins when it holds that property; otherwise the value is read
 * from the view itself. Read failures are logged with the name and the view and yield null.
 */
package com.apptimize;

import android.view.View;

import java.util.Map;

import org.json.JSONException;

public class ViewValueProvider implements PropertyValueSource {

    private BindingRegistry propertyRegistry;
    private View view;
    private Map<ViewProperty<?,?,?>,Object> overrides;

    /**
     * Log lines are tagged with the interface's simple name rather than this class's name.
     */
    private static final String logTag = PropertyValueSource.class.getSimpleName();
    /**
     * Format strings for the two failure logs, index 0 for JSON errors and 1 for settings errors;
     * each is given the property name and then the view.
     */
    private static final String[] strings = { decode(""), decode("") };

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(String encoded) {
        // Each char is XORed with the key in slot index modulo 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ViewValueProvider(BindingRegistry propertyRegistry, View view, Map<ViewProperty<?,?,?>,Object> overrides) {
        this.propertyRegistry = propertyRegistry;
        this.view = view;
        this.overrides = overrides;
    }

    @Override
    public Object getValue(String name) {

        ViewProperty<?,?,?> prop = this.propertyRegistry.lookup(this.view, name);

        if (prop == null) {
            // An unknown name yields Boolean false, while a failed read below yields null, so the
            // two cases return different values.
            return false;
        }

        try {
            // Checking containsKey instead of testing get for null means an override mapped to
            // null is returned as null rather than falling through to the view.
            if (this.overrides.containsKey(prop)) {
                return this.overrides.get(prop);
            }

            return prop.readValue(this.view);

        } catch (JSONException e) {
            LogHelper.logInfoForcedThrowable(logTag,
                    String.format(strings[0], name, this.view), e);
        } catch (SettingsException e) {
            LogHelper.logInfoForcedThrowable(logTag,
                    String.format(strings[1], name, this.view), e);
        }

        return null;
    }
}
