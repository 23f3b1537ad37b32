/*
 * Produces the outcome of running a named test, choosing under Apptimize.lock among four paths
 * checked in order: a guard skip at VERBOSE level, forced variants, a missing Apptimize instance,
 * and the normal run. The first and third paths, and forced variants with no entry for the test,
 * call ApptimizeManager.invokeTestMethod with null arguments. The test, name and options are fixed
 * at construction.
 */
package com.apptimize;

final class FallbackExceptionSupplier implements ResultProvider<RuntimeException> {
    private static final String[] strings;
    
    final ApptimizeTest test;
    final String testName;
    final ApptimizeOptions options;

    FallbackExceptionSupplier(
        ApptimizeTest test,
        String testName,
        ApptimizeOptions options
    ) {
        this.test = test;
        this.testName = testName;
        this.options = options;
    }

    @Override
    public RuntimeException get() {
        synchronized (Apptimize.lock) {
            // Checked first, so a guard skip wins over forced variants and over the instance
            // check.
            if (Apptimize.guard != null &&
                    Apptimize.guard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag,
                        strings[0])) {
                return ApptimizeManager.invokeTestMethod(
                    test,
                    null,
                    testName,
                    null
                );
            } else if (Apptimize.usesForcedVariants) {
                // With forced variants on, a test missing from the map logs its name and falls
                // back; otherwise the mapped value, cast to String, names the variant passed to
                // runTestByMethod.
                if (Apptimize.forcedVariants.get(testName) == null) {
                    ApptimizeLogger.logInfoPlain(Apptimize.logTag, strings[1] + testName);
                    return ApptimizeManager.invokeTestMethod(
                        test,
                        null,
                        testName,
                        null
                    );
                }
                return Apptimize.instance.runTestByMethod(
                    test,
                    testName,
                    (String) Apptimize.forcedVariants.get(testName)
                );

            } else if (Apptimize.instance == null) {
                ApptimizeLogger.logWarningForced(Apptimize.logTag,
                    strings[2]);
                return ApptimizeManager.invokeTestMethod(
                    test,
                    null,
                    testName,
                    null
                );
            } else {
                // Apptimize.access$800 is given the options and RUN_TEST before runNamedTest runs.
                Apptimize.access$800(options, ShutdownReason.RUN_TEST);
                return Apptimize.instance.runNamedTest(testName, test);
            }
        }
    }
    
    static
    {
        final String[] encoded =
        {
            "", "", "",
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a mask that repeats every five characters.
            do
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
