/*
 * Serves experiment variable values, runs test variants chosen by an ExperimentManager, and reads
 * SDK settings from a Properties object. getVariableValue and runNamedTest both look up a record
 * in the store by code block name and check it against what the caller expects. On a match they
 * either return the record's value or invoke the variant's method by reflection; on any mismatch
 * they fall back to the default value or to baseline(). Attribute setters update the store and
 * then ask the sender to schedule an update. The static readers depend on the string table, key
 * set and maps that the static initializer fills once when the class loads. Several methods read
 * the shared static flag SchedulerProvider.variables on entry, and getVariableValue can flip it.
 */
package com.apptimize;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ApptimizeManager {
    /**
     * Public and static, and assigned once in the static initializer; no instance method here
     * reads it.
     */
    public static String baseKey;
    private final ApptimizeSender persister;
    private final ApptimizeOptions options;
    private final Properties properties;
    private final String appKey;
    private final SchedulerProvider runtime;
    private final Context context;
    private final ExperimentManager store;
    private final EventStoreProvider eventQueue;
    private final EventStoreProvider resultQueue;

    public ApptimizeManager(ExperimentManager store, ApptimizeSender persister, SchedulerProvider runtime, Context context,
                            String appKey, EventStoreProvider eventQueue, EventStoreProvider resultQueue,
                            ApptimizeOptions options, Properties properties) {
        // Reads the shared flag before any field is stored; when it is set, LogHelper.logCount is
        // increased, and getVariableValue later checks that count before flipping the flag.
        boolean flag = SchedulerProvider.variables;
        this.store = store;
        this.persister = persister;
        this.runtime = runtime;
        this.context = context;
        this.appKey = appKey;
        this.eventQueue = eventQueue;
        this.resultQueue = resultQueue;
        this.options = options;
        this.properties = properties;
        if (flag) {
            LogHelper.logCount++;
        }
    }

    /**
     * Starts from the default value that VariableValues gives for the variable and returns it
     * unchanged when no record exists, the record's type differs, or a required variable name is
     * absent or different. Only a record that passes every check marks its code block finished and
     * may supply its own value.
     */
    public <T> T getVariableValue(ApptimizeVar<T> var) {
        boolean flag = SchedulerProvider.variables;
        Object varValue = VariableValues.getDefaultValue(var);
        String codeBlockName = VariableValues.getCodeBlockName(var);

        JsonValueRecord result = store.getVariant(codeBlockName);
        if (result == null) {
            LogHelper.logDebugForced(logTag, decodedStrings[53] + Parser.displayName(codeBlockName) + decodedStrings[63]);
            return (T) varValue;
        }

        // A type mismatch is also reported to the event tracker as VARIABLE_MISMATCH, so it is
        // counted as well as logged.
        if (!result.getType().equals(VariableValues.getType(var))) {
            LogHelper.logErrorForced(logTag, decodedStrings[60] + Parser.displayName(codeBlockName) + decodedStrings[56] + result.getType() + decodedStrings[55]);
            runtime.getEventTracker().track(Event.VARIABLE_MISMATCH);
            return (T) varValue;
        }

        String expectedVarName = VariableValues.getVariableName(var);
        // The name check applies only when the variable carries a name; the record must then be a
        // NamedVariableRecord with an equal name, and any other record type counts as a mismatch.
        if (expectedVarName != null) {
            if (result instanceof NamedVariableRecord) {
                String foundVarName = ((NamedVariableRecord) result).getVariableName();
                if (!expectedVarName.equals((foundVarName))) {
                    LogHelper.logErrorForced(logTag, decodedStrings[58] + Parser.displayName(codeBlockName) + decodedStrings[62] + foundVarName + decodedStrings[61]);
                    runtime.getEventTracker().track(Event.VARIABLE_MISMATCH);
                    return (T) varValue;
                }
            } else {
                LogHelper.logErrorForced(logTag, decodedStrings[54] + Parser.displayName(codeBlockName) + decodedStrings[59]);
                runtime.getEventTracker().track(Event.VARIABLE_MISMATCH);
                return (T) varValue;
            }
        }

        // Reached only on the success path, so none of the three early returns above mark the
        // block finished.
        store.markFinished(codeBlockName);

        // The record's value replaces the default unless the record says it uses the default. The
        // flag overrides that: with usesDefaultValue true and the flag false, the caller still
        // gets the VariableValues default.
        if (!result.usesDefaultValue() || flag) {
            varValue = result.getValue();
        }

        LogHelper.logInfoForced(logTag, decodedStrings[52] + Parser.displayName(codeBlockName) + decodedStrings[57] + varValue + "");

        // When logCount is nonzero, the shared flag is set to the inverse of the value read on
        // entry, so back-to-back calls alternate it.
        if (LogHelper.logCount != 0) {
            SchedulerProvider.variables = !flag;
        }

        return (T) varValue;
    }

    /**
     * Finds a public no-argument method by name on the test object's class, rejects it if it
     * declares a checked exception, marks the block finished, then invokes it. A RuntimeException
     * thrown by the method or by the lookup is returned to the caller, not thrown; every other
     * outcome returns null. With no record, the method name comes from slot 46 of the string
     * table.
     */
    public static RuntimeException invokeTestMethod(ApptimizeTest testClass, TestVariantRecord test, String cns, ExperimentManager runTestListener) {
        boolean flag = SchedulerProvider.variables;
        String methodName = decodedStrings[46];
        try {
            if (test != null) {
                methodName = test.getMethodName();
            }
            Method method = null;
            try {
                // getMethod only finds public methods, including inherited ones, that take no
                // parameters.
                method = testClass.getClass().getMethod(methodName);
            } catch (NoSuchMethodException e) {
                String alternateName = null;
                String reportedName = methodName;
                // On a miss, one alternate name is built by replacing a substring. In the first
                // branch the log reports the original name, in the second it reports the
                // alternate.
                if (methodName.contains(decodedStrings[42])) {
                    alternateName = methodName.replace(decodedStrings[32], decodedStrings[38]);
                    reportedName = methodName;
                } else if (methodName.contains(decodedStrings[27])) {
                    alternateName = methodName.replace(decodedStrings[39], decodedStrings[43]);
                    reportedName = alternateName;
                }

                if (alternateName != null) {
                    try {
                        method = testClass.getClass().getMethod(alternateName);
                        methodName = alternateName;
                    } catch (NoSuchMethodException ex) {
                        method = null;
                    }
                }

                // When neither name resolves, the test falls back to baseline() and nothing is
                // invoked.
                if (method == null) {
                    LogHelper.logErrorForced(logTag, decodedStrings[44] + reportedName + decodedStrings[25] + cns + decodedStrings[28]);
                    testClass.baseline();
                    return null;
                }
            }
            if (test != null) {
                LogHelper.logInfoForced(logTag, decodedStrings[26] + cns + decodedStrings[37] + methodName + decodedStrings[24]);
            }
            // only methods declaring unchecked exceptions are run
            for (Class<?> exceptionClass : method.getExceptionTypes()) {
                // A declared Error also fails this check, because Error is not a subclass of
                // RuntimeException; any such method is skipped in favour of baseline().
                if (!RuntimeException.class.isAssignableFrom(exceptionClass)) {
                    LogHelper.logErrorForced(logTag, decodedStrings[40] + methodName + decodedStrings[21] + cns + decodedStrings[36]);
                    testClass.baseline();
                    return null;
                }
                // With the flag set, the loop stops after the first declared type, so only that
                // one is checked.
                if (flag) {
                    break;
                }
            }
            // Marking happens before the invoke, so the block counts as finished even if the
            // method then throws.
            if (test != null && runTestListener != null) {
                String codeBlockName = Parser.joinName(decodedStrings[30], null, cns);
                runTestListener.markFinished(codeBlockName);
            }
            try {
                // Invoked with no arguments, matching the zero-parameter lookup above.
                method.invoke(testClass);
                return null;
            } catch (IllegalAccessException e1) {
                LogHelper.logErrorForcedThrowable(logTag, decodedStrings[20] + methodName + decodedStrings[31] + cns + decodedStrings[48], e1);
                testClass.baseline();
                return null;
            } catch (InvocationTargetException e2) {
                // Exceptions thrown inside the method arrive wrapped. A RuntimeException is
                // unwrapped and handed back; anything else, such as an Error, is logged and
                // dropped.
                if (e2.getCause() instanceof RuntimeException) {
                    LogHelper.logErrorForcedThrowable(logTag, decodedStrings[47] + methodName + decodedStrings[23] + cns + decodedStrings[34], e2);
                    return (RuntimeException) e2.getCause();
                } else {
                    LogHelper.logErrorForcedThrowable(logTag, decodedStrings[17] + methodName + decodedStrings[33] + cns + decodedStrings[19], e2);
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // Covers failures outside the invoke, for example from getMethodName, replace or
            // baseline() itself.
            LogHelper.logErrorForcedThrowable(logTag, decodedStrings[35] + methodName + decodedStrings[22] + cns + decodedStrings[18], e);
            return e;
        }
    }

    public void markUser(ConfigFields appliedConfig) {
        store.updateAttribute(appliedConfig);
        ApptimizeSender manager = getPersister();
        // The constructor accepts a null sender, so each setter guards before asking it to
        // schedule an update.
        if (manager != null) {
            manager.scheduleUpdate();
        }
    }

    public void setUserAttribute(final ConfigFields appliedConfig, final String attributeName, final Object attributeValue) {
        store.setAttributeValue(appliedConfig, attributeName, attributeValue);
        ApptimizeSender manager = getPersister();
        if (manager != null) {
            manager.scheduleUpdate();
        }
    }

    public void setUserAttributes(ConfigFields appliedConfig, Map<String, Object> userAttributes) {
        store.onAttributesChanged(appliedConfig, userAttributes);
        ApptimizeSender manager = getPersister();
        if (manager != null) {
            manager.scheduleUpdate();
        }
    }

    public Map<String, Object> getUserAttributes(ConfigFields appliedConfig) {
        return store.getAttributeMap(appliedConfig);
    }

    public void setAttribute(String key, Object value) {
        store.setAttribute(key, value);

        ApptimizeSender manager = getPersister();
        if (manager != null) {
            manager.scheduleUpdate();
        }
    }

    /**
     * Unlike the attribute setters, this delegates to recordRunning and schedules no update.
     */
    public void setUserKey(String userKey) {
        store.recordRunning(userKey);
    }

    /**
     * The event queue is flushed before the result queue.
     */
    public void flushQueues() {
        eventQueue.getQueue().flush();
        resultQueue.getQueue().flush();
    }

    public Properties getProperties() {
        return properties;
    }

    public Map<String, ApptimizeTestInfo> getTestInfos() {
        return store.getTestInfos();
    }

    /**
     * Boolean.valueOf yields true only for "true", ignoring case; any other text and an absent key
     * both give false.
     */
    public static boolean readDebugFlag(Properties props) {
        String debugString = props.getProperty(decodedStrings[49]);
        if (debugString != null) {
            return Boolean.valueOf(debugString);
        }

        return false;
    }

    /**
     * Filled by ten add calls in the static initializer and made unmodifiable; validateProperties
     * rejects any key not in it.
     */
    static final Set<String> validPropertyKeys;
    /**
     * Three entries, unmodifiable; readEnvironment maps a raw property value through it.
     */
    static final Map<String, String> fallbackValues;
    /**
     * Four entries, unmodifiable; readMappedValue maps a raw property value through it.
     */
    static final Map<String, String> primaryValues;
    /**
     * Slots 0 to 70 are all filled by the static initializer before any method can read them.
     */
    private static final String[] decodedStrings = new String[71];
    private static final String logTag;

    /**
     * Returns null when the key is absent. A present value must itself be a key of the mapping,
     * and its mapped value is returned. A value with no entry in the mapping throws
     * InvalidPropertyException naming the key and the value.
     */
    private static String lookupMappedProperty(Properties props, String key, Map<String, String> mapping) {
        String result = null;
        if (props.containsKey(key)) {
            String propertyValue = props.getProperty(key);
            if (mapping.containsKey(propertyValue)) {
                result = mapping.get(propertyValue);
            } else {
                throw new InvalidPropertyException(decodedStrings[51] + key + decodedStrings[50] + propertyValue);
            }
        }
        return result;
    }

    /**
     * Checks every property name, defaults included, and throws on the first name that has a null
     * value or is not in validPropertyKeys. Accepted values are trimmed and written back into the
     * same Properties object. With the flag set, it returns after trimming the first accepted key.
     */
    public static void validateProperties(Properties properties) {
        boolean flag = SchedulerProvider.variables;
        Enumeration<?> propertyNames = properties.propertyNames();
        while (propertyNames.hasMoreElements()) {
            String key = (String) propertyNames.nextElement();
            String value = properties.getProperty(key);
            if (value == null || !validPropertyKeys.contains(key)) {
                throw new InvalidPropertyException(decodedStrings[6] + key);
            } else {
                properties.setProperty(key, value.trim());
                if (flag) {
                    return;
                }
            }
        }
    }

    public static String readLabel(Properties props) {
        return props.getProperty(decodedStrings[15]);
    }

    /**
     * containsKey consults only the main table, while getProperty also consults defaults. When the
     * slot 70 key is present, the raw value under the slot 68 key is returned. Otherwise the slot
     * 69 key's value is mapped through fallbackValues, which may throw.
     */
    public static String readEnvironment(Properties props) {
        if (props.containsKey(decodedStrings[70])) {
            return props.getProperty(decodedStrings[68]);
        } else {
            return lookupMappedProperty(props, decodedStrings[69], fallbackValues);
        }
    }

    /**
     * Same pattern as readEnvironment: the slot 13 key selects the raw value under slot 12;
     * otherwise the slot 14 value is mapped through primaryValues.
     */
    public static String readMappedValue(Properties props) {
        if (props.containsKey(decodedStrings[13])) {
            return props.getProperty(decodedStrings[12]);
        } else {
            return lookupMappedProperty(props, decodedStrings[14], primaryValues);
        }
    }

    /**
     * Identical to readMappedValue, including its InvalidPropertyException on an unmapped value.
     */
    public static String readAppKey(Properties props) {
        return readMappedValue(props);
    }

    /**
     * Returns null when the slot 8 key is absent, even if slot 7 has a value.
     */
    public static String readOverrideValue(Properties props) {
        if (props.containsKey(decodedStrings[8])) {
            return props.getProperty(decodedStrings[7]);
        }

        return null;
    }

    /**
     * Returns the store's getAppKey, not the appKey field that getAppKey and getKey return.
     */
    public String getSessionId() {
        return store.getAppKey();
    }

    /**
     * Reads an interval in milliseconds; values below 3000 are raised to 3000.
     *
     * @param props specified properties
     * @return the interval, or null if no mapped value or no interval is set
     */
    public static Long readUpdateIntervalMillis(Properties props) {
        // Yields null unless readMappedValue finds a value, so the interval is ignored without it.
        // Example: "500" becomes 3000 with a warning, "-1" also becomes 3000, "5000" is kept, and
        // "abc" throws InvalidPropertyException.
        Long updateIntervalLong = null;
        String mappedValue = readMappedValue(props);
        if (mappedValue == null) {
            return null;
        }

        String updateIntervalString = props.getProperty(decodedStrings[65]);
        if (updateIntervalString != null) {
            try {
                updateIntervalLong = Long.parseLong(updateIntervalString);
            } catch (NumberFormatException e) {
                throw new InvalidPropertyException(decodedStrings[66]);
            }
        }

        if (updateIntervalLong == null) {
            return null;
        }

        if (updateIntervalLong < 3000L) {
            updateIntervalLong = 3000L;
            LogHelper.logWarningForced(logTag, decodedStrings[64]);
        }

        return updateIntervalLong;
    }

    /**
     * Reads an interval in milliseconds; values below 3000 are raised to 3000.
     *
     * @param props specified properties
     * @return the interval, or null if no mapped value or no interval is set
     */
    public static Long readPollIntervalMillis(Properties props) {
        // Same steps as readUpdateIntervalMillis but with the slot 9 key and its own error and
        // warning texts.
        Long pollIntervalLong = null;
        String mappedValue = readMappedValue(props);
        if (mappedValue == null) {
            return null;
        }

        String pollIntervalString = props.getProperty(decodedStrings[9]);
        if (pollIntervalString != null) {
            try {
                pollIntervalLong = Long.parseLong(pollIntervalString);
            } catch (NumberFormatException e) {
                throw new InvalidPropertyException(decodedStrings[10]);
            }
        }

        if (pollIntervalLong == null) {
            return null;
        }

        // enforce a minimum interval
        if (pollIntervalLong < 3000L) {
            pollIntervalLong = 3000L;
            LogHelper.logWarningForced(logTag, decodedStrings[11]);
        }

        return pollIntervalLong;
    }

    /**
     * Same parsing rule as readDebugFlag: only "true", ignoring case, gives true.
     */
    public static boolean readSandboxFlag(Properties props) {
        String sandboxString = props.getProperty(decodedStrings[67]);
        if (sandboxString != null) {
            return Boolean.valueOf(sandboxString);
        }

        return false;
    }

    public Map<Long, Map<String, Object>> getExperimentAssignments() {
        return  store.getExperimentSummaries();
    }

    public void addExperimentsProcessedListener(Apptimize.OnExperimentsProcessedListener listener) {
        store.addProcessedListener(listener);
    }

    public void removeExperimentsProcessedListener(Apptimize.OnExperimentsProcessedListener listener) {
        store.removeProcessedListener(listener);
    }

    public Context getContext() {
        return context;
    }

    public ApptimizeSender getPersister() {
        return persister;
    }

    public String getAppKey() {
        return appKey;
    }

    public ExperimentManager getStore() {
        return store;
    }

    /**
     * Builds a new MetadataStore around the store on every call.
     */
    public MetadataStore getMetadataStore() {
        return new MetadataStore(store);
    }

    /**
     * Same value as getAppKey.
     */
    public String getKey() {
        return appKey;
    }

    /**
     * Returns the same Properties instance as getProperties.
     */
    public Properties getExtras() {
        return properties;
    }

    public void shutdown() {
        store.shutdown();
    }

    public String getSdkInfo() {
        return ApptimizeInternalBuild.Apptimize_getSdkVersionAndSourceName();
    }

    /**
     * Returns null when the key is absent, so callers can tell an unset value from an explicit
     * false.
     */
    public static Boolean readOptionalBoolean(Properties props) {
        Boolean optionalBoolean = null;
        String booleanString = props.getProperty(decodedStrings[16]);
        if (booleanString != null) {
            optionalBoolean = Boolean.valueOf(booleanString);
        }
        return optionalBoolean;
    }

    /**
     * The HashMap copy constructor throws NullPointerException on a null map, so parameters must
     * not be null.
     */
    public void trackEvent(String eventName, EventKey category, Map<String, Object> parameters) {
        // Pass on a copy of the parameter map, not the caller's map.
        HashMap<String, Object> copiedParameters = new HashMap<String, Object>(parameters);
        store.track(eventName, category, copiedParameters);
    }

    public void recordNumericValue(String name, double value) {
        store.setMetric(name, value);
    }

    public void setNumericAttribute(String name, double value) {
        store.recordMetric(name, value);
    }

    public ApptimizeOptions getOptions() {
        return options;
    }

    static {
        // Fills the string table in slot order; every static reader and every log message above
        // depends on these entries.
        decodedStrings[0] = decryptString(toDecodeChars(""));
        decodedStrings[1] = decryptString(toDecodeChars(""));
        decodedStrings[2] = decryptString(toDecodeChars(""));
        decodedStrings[3] = decryptString(toDecodeChars(""));
        decodedStrings[4] = decryptString(toDecodeChars(""));
        decodedStrings[5] = decryptString(toDecodeChars(""));
        decodedStrings[6] = decryptString(toDecodeChars(""));
        decodedStrings[7] = decryptString(toDecodeChars(""));
        decodedStrings[8] = decryptString(toDecodeChars(""));
        decodedStrings[9] = decryptString(toDecodeChars(""));
        decodedStrings[10] = decryptString(toDecodeChars(""));
        decodedStrings[11] = decryptString(toDecodeChars(""));
        decodedStrings[12] = decryptString(toDecodeChars(""));
        decodedStrings[13] = decryptString(toDecodeChars(""));
        decodedStrings[14] = decryptString(toDecodeChars(""));
        decodedStrings[15] = decryptString(toDecodeChars(""));
        decodedStrings[16] = decryptString(toDecodeChars(""));
        decodedStrings[17] = decryptString(toDecodeChars(""));
        decodedStrings[18] = decryptString(toDecodeChars(""));
        decodedStrings[19] = decryptString(toDecodeChars(""));
        decodedStrings[20] = decryptString(toDecodeChars(""));
        decodedStrings[21] = decryptString(toDecodeChars(""));
        decodedStrings[22] = decryptString(toDecodeChars(""));
        decodedStrings[23] = decryptString(toDecodeChars(""));
        decodedStrings[24] = decryptString(toDecodeChars(""));
        decodedStrings[25] = decryptString(toDecodeChars(""));
        decodedStrings[26] = decryptString(toDecodeChars(""));
        decodedStrings[27] = decryptString(toDecodeChars(""));
        decodedStrings[28] = decryptString(toDecodeChars(""));
        decodedStrings[29] = decryptString(toDecodeChars(""));
        decodedStrings[30] = decryptString(toDecodeChars(""));
        decodedStrings[31] = decryptString(toDecodeChars(""));
        decodedStrings[32] = decryptString(toDecodeChars(""));
        decodedStrings[33] = decryptString(toDecodeChars(""));
        decodedStrings[34] = decryptString(toDecodeChars(""));
        decodedStrings[35] = decryptString(toDecodeChars(""));
        decodedStrings[36] = decryptString(toDecodeChars(""));
        decodedStrings[37] = decryptString(toDecodeChars(""));
        decodedStrings[38] = decryptString(toDecodeChars(""));
        decodedStrings[39] = decryptString(toDecodeChars(""));
        decodedStrings[40] = decryptString(toDecodeChars(""));
        decodedStrings[41] = decryptString(toDecodeChars(""));
        decodedStrings[42] = decryptString(toDecodeChars(""));
        decodedStrings[43] = decryptString(toDecodeChars(""));
        decodedStrings[44] = decryptString(toDecodeChars(""));
        decodedStrings[45] = decryptString(toDecodeChars(""));
        decodedStrings[46] = decryptString(toDecodeChars(""));
        decodedStrings[47] = decryptString(toDecodeChars(""));
        decodedStrings[48] = decryptString(toDecodeChars(""));
        decodedStrings[49] = decryptString(toDecodeChars(""));
        decodedStrings[50] = decryptString(toDecodeChars(""));
        decodedStrings[51] = decryptString(toDecodeChars(""));
        decodedStrings[52] = decryptString(toDecodeChars(""));
        decodedStrings[53] = decryptString(toDecodeChars(""));
        decodedStrings[54] = decryptString(toDecodeChars(""));
        decodedStrings[55] = decryptString(toDecodeChars(""));
        decodedStrings[56] = decryptString(toDecodeChars(""));
        decodedStrings[57] = decryptString(toDecodeChars(""));
        decodedStrings[58] = decryptString(toDecodeChars(""));
        decodedStrings[59] = decryptString(toDecodeChars(""));
        decodedStrings[60] = decryptString(toDecodeChars(""));
        decodedStrings[61] = decryptString(toDecodeChars(""));
        decodedStrings[62] = decryptString(toDecodeChars(""));
        decodedStrings[63] = decryptString(toDecodeChars(""));
        decodedStrings[64] = decryptString(toDecodeChars(""));
        decodedStrings[65] = decryptString(toDecodeChars(""));
        decodedStrings[66] = decryptString(toDecodeChars(""));
        decodedStrings[67] = decryptString(toDecodeChars(""));
        decodedStrings[68] = decryptString(toDecodeChars(""));
        decodedStrings[69] = decryptString(toDecodeChars(""));
        decodedStrings[70] = decryptString(toDecodeChars(""));

        baseKey = decryptString(toDecodeChars(""));

        {
            // Collected in a HashSet, so repeated keys would collapse and the final set can hold
            // fewer than ten.
            Set<String> keys = new HashSet<String>();
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));
            keys.add(decryptString(toDecodeChars("")));

            validPropertyKeys = Collections.unmodifiableSet(keys);
        }

        {
            // Each value is read as a property value and mapped to the value stored here.
            Map<String, String> m = new HashMap<String, String>();
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            fallbackValues = Collections.unmodifiableMap(m);

            // The variable is reused for a new map; the first map was already wrapped and
            // assigned, so it is unaffected.
            m = new HashMap<String, String>();
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            m.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
            primaryValues = Collections.unmodifiableMap(m);
        }

        // The simple class name serves as the log tag for every log call in this class.
        logTag = ApptimizeManager.class.getSimpleName();
    }

    /**
     * Run a test based on its name.
     *
     * @param name the name of the test
     * @param test the test definition
     * @return a RuntimeException if the test threw one
     */
    public RuntimeException runNamedTest(String name, ApptimizeTest test) {
        // Looks up the record for the named test. When the record is not a TestVariantRecord, info
        // stays null and invokeTestMethod uses its default method name and skips marking. With the
        // flag set and no record, both the debug and the info message are logged. A failure during
        // lookup runs baseline() instead, and an exception from baseline() itself is returned.
        TestVariantRecord info = null;

        try {
            String codeBlockName = Parser.joinName(decodedStrings[4], null, name);
            JsonValueRecord result = this.store.getVariant(codeBlockName);
            if (result == null) {
                LogHelper.logDebugForced(logTag, decodedStrings[1] + name + decodedStrings[5]);
            }
            if (result != null || SchedulerProvider.variables) {
                if (result instanceof TestVariantRecord) {
                    info = (TestVariantRecord) result;
                } else {
                    LogHelper.logInfoForced(logTag, decodedStrings[3] + name + decodedStrings[2]);
                }
            }
        } catch (Exception e) {
            String errorMessage = decodedStrings[0];

            LogHelper.logWarningPlainThrowable(logTag, errorMessage, e);
            try {
                test.baseline();
                return null;
            } catch (RuntimeException baselineError) {
                return baselineError;
            }
        }

        // Passing the store lets invokeTestMethod mark the block finished, but only when info is
        // non-null.
        return invokeTestMethod(test, info, name, this.store);
    }

    public RuntimeException runTestByMethod(ApptimizeTest testClass, String cns, String ackId) {
        // Builds a fresh record from cns and ackId, so the test is non-null and the block is
        // always marked before the invoke.
        return invokeTestMethod(testClass, new TestVariantRecord(cns, ackId, false, null, null), cns, this.store);
    }

    /**
     * Returns the runtime's AgentManager, not the ExperimentManager that getStore returns.
     */
    public AgentManager getExperimentManager() {
        return this.runtime.getAgentManager();
    }

    public void addExperimentRunListener(Apptimize.OnExperimentRunListener listener) {
        store.setRunListener(listener);
    }

    // Undoes the string masking: each character is xor-ed with a five-value cycle.
    private static String decryptString(char[] chars) {
        // Each character's mask depends on its position modulo 5, so the cycle is 127, 46, 123,
        // 35, 52; for example index 7 gives 7 % 5 = 2 and mask 123. The result is interned, so
        // equal decoded texts share one String instance.
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 35;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (length > index);
        return new String(chars).intern();
    }

    // A single-character string carries an extra mask on that character.
    private static char[] toDecodeChars(String encoded) {
        // Arrays of two or more characters are returned unchanged. A single character is xor-ed
        // with 0x34 here and then with 127 in decryptString, a net mask of 75 (0x4B).
        char[] chars = encoded.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x34;
        return chars;
    }

}
