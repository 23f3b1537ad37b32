/*
 * Matches a ChangeSet by first computing the hash for a fixed key and then deferring to the
 * inherited matching, while accepting every gesture and experiment entry. matchedValue holds that
 * hash only for the length of one matches call and is put back afterwards.
 */
package com.apptimize;

class KeyedMatcher extends PipelineBuilder {
    private static final String LOG_MESSAGE;

    private final String key;

    /**
     * Null outside matches, because each call restores the value it found on entry.
     */
    private Integer matchedValue = null;

    public KeyedMatcher(String key, Config config) {
        super(config);
        this.key = key;
    }

    @Override
    public boolean acceptsGesture(GestureEvent gesture) {
        return true;
    }

    @Override
    public boolean acceptsEvent(ExperimentEntry experiment) {
        return true;
    }

    @Override
    public boolean matches(ChangeSet changeSet) {
        boolean result;
        // Saved so the finally block can restore it even if computeHash or super.matches throws,
        // and so a nested call leaves the outer call's value in place.
        Integer oldMatchedValue = matchedValue;
        try {
            // Uses the given ChangeSet to compute the hash for this key.
            matchedValue = changeSet.computeHash(key);
            // A key with no hash logs a debug message and fails the match without consulting the
            // inherited rules.
            if (matchedValue == null) {
                LogHelper.logDebugForced(SyncManager.tag, LOG_MESSAGE);
                result = false;
            } else {
                result = super.matches(changeSet);
            }
        } finally {
            matchedValue = oldMatchedValue;
        }
        return result;
    }

    // Decodes the obfuscated log message.
    static {
        final char[] data = "".toCharArray();
        int i = 0;
        // Each character is XORed with one of five keys, picked by its position modulo 5.
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 57;
                    break;
            }
            data[i] = (char) (data[i] ^ mask);
            i++;
        } while (i < data.length);
        LOG_MESSAGE = new String(data).intern();
    }
}
