/*
 * Supplies a string read from the manager's user attributes under ApptimizeManager.baseKey. All
 * access to the shared static Apptimize state happens while holding Apptimize.lock. The method
 * returns null in two cases: when the logger reports VERBOSE enabled for the given tag and
 * message, and when no manager exists. In the second case a forced warning is logged first.
 */
package com.apptimize;

final class UserIdProvider implements Supplier<String> {

    @Override
    public String get2() {
        // The lock keeps the null check and the use of Apptimize.manager consistent with other
        // code that holds the same lock.
        synchronized (Apptimize.lock) {
            if (Apptimize.logger != null
                    && Apptimize.logger.isEnabled(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag,
                    messages[1])) {
                return null;
            }
            if (Apptimize.manager != null) {
                // The attribute value is cast to String, so a stored value of another type throws
                // ClassCastException.
                final String rval = (String) Apptimize.manager.getUserAttributes(ConfigFields.USER)
                        .get(ApptimizeManager.baseKey);
                return rval;
            } else {
                LogHelper.logWarningForced(Apptimize.logTag, messages[0]);
                return null;
            }
        }
    }
    /**
     * Both messages are decoded once, when the class is initialised.
     */
    private final static String[] messages = { decode(""), decode("") };

    // Strings are stored XOR-encoded with a five character key
    private static String decode(String encoded) {
        // This uses the same five-position repeating XOR scheme as the other decode methods, with
        // its own key.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
