/*
 * Filter for attribute entries that keeps only keys lying outside the SDK information section.
 */
package com.apptimize;

import java.util.Map;

/**
 * Selects the attributes the app and the SDK's user set (not the SDK's own information).
 */
class DefaultEntryFilter implements EntryFilter {
    @Override
    public boolean matches(Map.Entry<String, Object> entry) {
        // An entry passes when ConfigFields.SDK_INFO gives no unqualified key for it.
        return ConfigFields.SDK_INFO.getUnqualifiedKey(entry.getKey()) == null;
    }
}
