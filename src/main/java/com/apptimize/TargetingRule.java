/*
 * Parses, evaluates and serializes targeting rules. Each rule pairs a value source, an operator
 * and a constraint value, and the operator alone decides, through operatorTypes, how fromJSON
 * reads the constraint and which branch of evaluate runs. Evaluation has three outcomes: TRUE,
 * FALSE, and null for undefined. Null results pass up through list, compound and lookup checks
 * instead of raising errors. Value rules fetch an observation from their source, coerce numeric
 * strings, and compare as strings, versions, numbers, booleans, sets or variant maps, while
 * compound rules combine child rules. toJSON writes the same shape back, and the JSON keys and log
 * texts used here come from a strings table filled once at class initialization.
 */
package com.apptimize;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All four rule fields are set only by the private constructor, so a rule's type, source, operator
 * and constraint stay fixed and one rule can be evaluated many times against different contexts.
 */
public class TargetingRule {
    /**
     * Text table read by position: JSON keys, log messages and charset names are fetched by fixed
     * index throughout the class, so inserting or removing an entry shifts every later index.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Static initializers run in source order, so this table is filled before any later static
        // field is set up; each entry is unmasked separately and kept at its own index.
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Tag passed to every LogHelper call in this class.
     */
    final static String logTag = TargetingRule.class.getSimpleName();

    // The kind of value this rule compares, derived from the operator.
    private ValueType valueType;
    // The source of the value (attribute, variable, exact value, etc)
    private ValueSource provider;
    // The operator for comparing the value source to the provided value
    private Operator operator;

    private SchedulerProvider context;

    // The constraint the observed value is compared against. Its type
    // depends on valueType.
    private Object value;

    /**
     * Only fromJSON calls this, so valueType is always the result of valueTypeFor for the
     * operator, and value already has the shape that type expects.
     */
    private TargetingRule(ValueType valueType, ValueSource provider, Operator operator, Object value, SchedulerProvider context) {
        this.valueType = valueType;
        this.provider = provider;
        this.operator = operator;
        this.value = value;
        this.context = context;
    }

    /**
     * Same three-valued result as evaluate: TRUE, FALSE, or null when the outcome is undefined.
     */
    public Boolean matches(EvaluationContext state) {
        return evaluate(state);
    }

    // The keys of the value sources in a rule's JSON.
    static String patternKey() {
        // Each accessor returns the same table index that fromJSON reads for that source, so a key
        // changed in one place must be changed in both.
        return strings[35];
    }

    static String versionKey() {
        return strings[28];
    }

    static String variableKey() {
        return strings[27];
    }

    static String exactKey() {
        return strings[39];
    }

    static String attributeKey() {
        return strings[25];
    }

    /**
     * Unrecognized names are returned as Operator.UNKNOWN after an info log rather than rejected;
     * valueTypeFor then maps UNKNOWN to ValueType.UNKNOWN, and the rule evaluates to null.
     */
    static Operator parseOperator(String strOp) {
        Operator op = Operator.fromString(strOp);
        if (op == Operator.UNKNOWN) {
            LogHelper.info(logTag, strings[48] + strOp + strings[47]);
        }
        return op;
    }

    /**
     * Used for JSON output and log text; an UNKNOWN operator still gets its name, with a warning.
     */
    static String operatorName(Operator op) {
        if (op == Operator.UNKNOWN) {
            LogHelper.warn(logTag, strings[76] + op + strings[77]);
        }
        return op.toString();
    }

    /**
     * Builds one rule from its JSON description and recurses for compound sub-rules. Any failure,
     * including the JSONException raised when several sources are given, is rethrown unchanged and
     * unchecked through sneakyThrow.
     */
    @SuppressWarnings("unchecked")
    public static TargetingRule fromJSON(JSONObject obj, final SchedulerProvider context) {
        try {
            // Sources are checked in a fixed order, and each later key overwrites the one before.
            // If several are present, the attribute source wins, then variable, version, pattern
            // and exact.
            ValueSource provider = null;

            final String exact = obj.optString(strings[39], null);
            if (exact != null) {
                provider = new ExactSource(exact);
            }
            final String pattern = obj.optString(strings[35], null);
            if (pattern != null) {
                provider = new PatternSource(pattern);
            }
            final String version = obj.optString(strings[28], null);
            if (version != null) {
                provider = new VersionSource(version);
            }
            final String key = obj.optString(strings[27], null);
            if (key != null) {
                provider = new VariableSource(key, context);
            }
            final String attribute = obj.optString(strings[25], null);
            if (attribute != null) {
                provider = new AttributeSource(attribute);
            }

            // The operator alone fixes the value type, which picks the branch below that reads the
            // constraint; an operator missing from operatorTypes gives ValueType.UNKNOWN.
            Operator op = parseOperator(obj.optString(strings[26]));
            Object value;

            ValueType valueType = valueTypeFor(op);
            if (valueType == ValueType.COMPOUND) {
                JSONArray subRules = obj.optJSONArray(strings[36]);
                if (subRules != null) {
                    List<TargetingRule> list = new ArrayList<TargetingRule>();
                    for (int i = 0; i != subRules.length(); i++) {
                        try {
                            // A child that fails to parse is kept as a null slot, so the list
                            // keeps its positions and evaluateCompound treats that child as
                            // undefined instead of failing the whole rule.
                            list.add(fromJSON(subRules.getJSONObject(i), context));
                        } catch (Exception e) {
                            list.add(null);
                        }
                    }
                    // Wrapped unmodifiable so evaluation and toJSON can share the list. A missing
                    // array leaves value null, which evaluateCompound reports as undefined.
                    value = Collections.<TargetingRule>unmodifiableList(list);
                } else {
                    value = null;
                }
            } else if (valueType == ValueType.LIST) {
                JSONArray jsonArray = obj.optJSONArray(strings[30]);
                if (jsonArray != null) {
                    List<Object> variantList = new ArrayList<Object>();
                    for (int i = 0; i != jsonArray.length(); i++) {
                        // JSON null, and any entry that is neither string nor number, becomes a
                        // null entry; evaluateList reads those as undefined unless another entry
                        // matches.
                        if (jsonArray.isNull(i)) {
                            variantList.add(null);
                            continue;
                        }
                        Object object = jsonArray.get(i);
                        if (object instanceof String || object instanceof Number) {
                            variantList.add(jsonArray.get(i));
                        } else {
                            variantList.add(null);
                        }
                    }
                    value = Collections.unmodifiableList(variantList);
                } else {
                    value = null;
                }
            } else if (valueType == ValueType.SET && op == Operator.INTERSECTS) {
                // Set constraints are stored as strings: a number is turned into its toString
                // text, e.g. 42 becomes "42", so evaluateSet compares by string equality. Any
                // other non-string entries collapse into a single null element.
                JSONArray jsonArray = obj.optJSONArray(strings[38]);
                if (jsonArray != null) {
                    Set<String> variantSet = new HashSet<String>();
                    for (int i = 0; i != jsonArray.length(); i++) {
                        if (jsonArray.isNull(i)) {
                            variantSet.add(null);
                            continue;
                        }
                        Object object = jsonArray.get(i);
                        if (object instanceof String) {
                            variantSet.add((String) jsonArray.get(i));
                        } else if (object instanceof Integer || object instanceof Number) {
                            variantSet.add(jsonArray.get(i).toString());
                        } else {
                            variantSet.add(null);
                        }
                    }
                    value = Collections.unmodifiableSet(variantSet);
                } else {
                    value = null;
                }
            } else if (valueType == ValueType.MAP && op == Operator.MATCHES_VARIANT) {
                JSONObject json = obj.optJSONObject(strings[29]);
                if (json != null) {
                    // The JSON object is converted to a String-keyed map and wrapped unmodifiable;
                    // evaluateMap later builds the constraint Variant from it.
                    value = Collections.unmodifiableMap(UserAgents.typedMap(JsonUtil.toMap(json), String.class));
                } else {
                    value = null;
                }
            } else if (valueType == ValueType.VALUE || valueType == ValueType.LOOKUP) {
                // A JSON null constraint leaves value null; for lookup rules, evaluateLookup then
                // answers by operator alone.
                if (obj.isNull(strings[37])) {
                    value = null;
                } else {
                    value = obj.get(strings[31]);
                    // Only strings and numbers are kept as constraints.
                    if (!(value instanceof String || value instanceof Number)) {
                        value = null;
                    }
                }
            } else {
                // Reached for ValueType.UNKNOWN. The raw value is kept as given: evaluate returns
                // null for such rules, but toJSON still writes the value back.
                LogHelper.debug(logTag, strings[32]);
                value = obj.opt(strings[34]);
            }

            // Runs after the value is parsed. When UserAgents.countMatches reports more than one
            // for the exact, pattern and variable strings, parsing fails with a JSONException.
            if (UserAgents.countMatches(exact, pattern, key, null) > 1) {
                throw new JSONException(strings[33]);
            }

            return new TargetingRule(valueType, provider, op, value, context);
        } catch (Exception e) {
            // Rethrows the caught exception as it is, so callers see the original JSONException or
            // runtime error without a wrapper.
            throw sneakyThrow(e);
        }
    }

    /**
     * Replaces each placeholder matched by the table pattern with the URL-encoded context value
     * named by its first group, working left to right. Returns null as soon as any named value is
     * missing from the context, discarding the partial result.
     */
    static String substitute(String urlPattern, Map<String, Object> context) throws UnsupportedEncodingException {
        Pattern substitutionPattern = Pattern.compile(strings[49]);
        Matcher substitutionMatcher = substitutionPattern.matcher(urlPattern);
        String urlResult = urlPattern;
        while (substitutionMatcher.find()) {
            Object contextValue = context.get(substitutionMatcher.group(1));
            if (contextValue == null) {
                return null;
            }
            // URL-encoding the value keeps reserved characters such as & or / from changing the
            // URL's structure.
            String encoded = URLEncoder.encode(contextValue.toString(), strings[50]);
            urlResult = substitutionMatcher.replaceFirst(encoded);
            // Continue searching after the inserted value.
            int region = substitutionMatcher.start(0) + encoded.length();
            substitutionMatcher = substitutionPattern.matcher(urlResult);
            substitutionMatcher.region(region, urlResult.length());
        }
        return urlResult;
    }

    /**
     * Fills the template from context, parses the result as a URL, and appends the application id
     * through appendQuery. A missing placeholder value gives null; a MalformedURLException is
     * rethrown unchanged.
     */
    public static String buildUrl(String urlPattern, Map<String, Object> context, int applicationID) {
        try {
            String url = substitute(urlPattern, context);
            if (url == null) {
                return null;
            }

            URL u = new URL(url);
            return appendQuery(u, strings[41], Integer.toString(applicationID)).toString();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Encodes both arguments with URLEncoder and appends them to the URL's full text, after a
     * prefix chosen by whether the URL already has a non-empty query, then parses the result as a
     * new URL.
     */
    static URL appendQuery(URL url, String application, String device) {
        try {
            String queryString = url.getQuery() != null && url.getQuery().length() != 0 ? "" : "";
            String query = queryString + URLEncoder.encode(application.toString(), strings[52]) + "" + URLEncoder.encode(device.toString(), strings[51]);
            return new URL(url.toString() + query);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Operators absent from operatorTypes, including UNKNOWN, log a warning and get
     * ValueType.UNKNOWN, which evaluate answers with null.
     */
    static ValueType valueTypeFor(Operator op) {
        if (operatorTypes.containsKey(op)) {
            return operatorTypes.get(op);
        } else {
            LogHelper.warn(logTag, strings[46] + op + strings[45]);
            return ValueType.UNKNOWN;
        }
    }

    // Evaluates the key-based operators against the given lookup.
    private Boolean evaluateLookup(LookupKey state) {
        // Here the constraint string is a key name for the null and key checks, or an operator
        // name for the operator checks.
        if (value != null && value instanceof String) {
            if (operator == Operator.IS_NULL) {
                return lookupValue((String) value, state) == null;
            } else if (operator == Operator.IS_NOT_NULL) {
                return lookupValue((String) value, state) != null;
            } else if (operator == Operator.HAS_KEY) {
                return isKnownKey((String) value, state);
            } else if (operator == Operator.LACKS_KEY) {
                return !isKnownKey((String) value, state);
            } else if (operator == Operator.IS_OPERATOR) {
                return parseOperator((String) value) != Operator.UNKNOWN;
            } else if (operator == Operator.IS_NOT_OPERATOR) {
                return parseOperator((String) value) == Operator.UNKNOWN;
            } else {
                LogHelper.warn(logTag, strings[20] + operatorName(operator));
                return null;
            }
        } else if (operator == Operator.IS_NULL || operator == Operator.LACKS_KEY
                || operator == Operator.IS_NOT_OPERATOR) {
            return true;
        } else if (operator == Operator.IS_NOT_NULL || operator == Operator.HAS_KEY
                || operator == Operator.IS_OPERATOR) {
            return false;
        } else {
            LogHelper.warn(logTag, strings[19] + operatorName(operator));
            return null;
        }
    }

    /**
     * Logs an error for every absent key, so a failing HAS_KEY check, or an IS_NULL check on an
     * unknown key, also leaves an error entry.
     */
    private static boolean isKnownKey(String key, LookupKey state) {
        boolean known = state.containsKey(key);
        if (!known) {
            LogHelper.error(logTag, strings[43] + key + strings[42]);
        }
        return known;
    }

    // Returns the value stored under the given key, or null.
    private static Object lookupValue(String testValue, LookupKey state) {

        // An unknown key and a key bound to null both yield null, so IS_NULL cannot tell them
        // apart.
        if (!isKnownKey(testValue, state)) {
            return null;
        }

        // A RuntimeException from the lookup is logged and treated as a null value rather than
        // passed on, which makes IS_NULL true for that key.
        try {
            Object stateValue = state.get(testValue);
            if (stateValue == null) {
                LogHelper.error(logTag, strings[5] + testValue);
            }
            return stateValue;
        } catch (RuntimeException e) {
            LogHelper.logException(logTag, strings[7] + testValue, e);
            LogHelper.error(logTag, strings[6] + testValue);
            return null;
        }
    }

    /**
     * Asks the source for the observed value; evaluate and toJSONWithObservation call it only for
     * the types checked here. A null observation triggers the source's onMissingValue hook before
     * it is returned.
     */
    private Object observe(EvaluationContext state) {
        if (valueType != ValueType.VALUE && valueType != ValueType.LIST
                && valueType != ValueType.MAP && valueType != ValueType.SET) {
            throw new IllegalStateException(strings[59]);
        }
        Object observation = provider.getValue(state);
        if (observation == null) {
            provider.onMissingValue();
        }
        return observation;
    }

    /**
     * Regex operators apply to plain and version strings alike. Beyond those, plain strings
     * support only case-insensitive EQUALS and NOT_EQUALS, e.g. "Abc" equals "aBC", while version
     * strings support all six ordering operators through compareVersions. Any other operator gives
     * null.
     */
    private static Boolean compareStrings(String testValue, Operator op, String value, boolean isVersion) {
        LogHelper.verbose(logTag, strings[4] + operatorName(op) + strings[2] + testValue + strings[3] + value);
        if (op == Operator.MATCHES_REGEX) {
            return matchesRegex(testValue, value);
        }
        if (op == Operator.NOT_MATCHES_REGEX) {
            Boolean result = matchesRegex(testValue, value);
            if (result == null) {
                return null;
            }
            return !result;
        }
        if (!isVersion) {
            if (op == Operator.EQUALS) {
                return testValue.toLowerCase().equals(value.toLowerCase());
            }
            if (op == Operator.NOT_EQUALS) {
                return !testValue.toLowerCase().equals(value.toLowerCase());
            }
        } else {
            try {
                if (op == Operator.EQUALS) {
                    return compareVersions(testValue, value) == 0;
                } else if (op == Operator.NOT_EQUALS) {
                    return compareVersions(testValue, value) != 0;
                } else if (op == Operator.GREATER_THAN) {
                    return compareVersions(testValue, value) > 0;
                } else if (op == Operator.GREATER_THAN_OR_EQUAL) {
                    return compareVersions(testValue, value) >= 0;
                } else if (op == Operator.LESS_THAN) {
                    return compareVersions(testValue, value) < 0;
                } else if (op == Operator.LESS_THAN_OR_EQUAL) {
                    return compareVersions(testValue, value) <= 0;
                }
            } catch (NumberFormatException e) {
                // compareVersions throws this when a matched part cannot be parsed as an int, such
                // as one beyond Integer.MAX_VALUE; the comparison is then undefined.
                LogHelper.logException(logTag, strings[1], e);
                return null;
            }
        }

        return null;
    }

    /**
     * Only EQUALS is supported; any other operator logs a warning and returns null.
     */
    private static Boolean compareBooleans(boolean testValue, Operator op, boolean value) {
        LogHelper.verbose(logTag, strings[23] + operatorName(op) + strings[22] + testValue + strings[21] + value);
        if (op != Operator.EQUALS) {
            LogHelper.warn(logTag, strings[24] + op);
            return null;
        }
        return testValue == value;
    }

    /**
     * Coerces numeric strings so mixed pairs compare as numbers, then dispatches on the observed
     * value's type to compareStrings, compareNumbers or compareBooleans. Example: observed 3 with
     * constraint "3.0" becomes 3 against 3.0, and EQUALS is true. Observed "abc" with constraint 5
     * stays a string and returns null with a warning. A null observation, or a type pairing not
     * handled below, also returns null.
     */
    private static Boolean compareValues(Object testValue, Operator op, Object value, boolean isVersion) {
        if (testValue == null) {
            return null;
        }

        // Convert any numeric string into a number.
        if (testValue instanceof Number && value instanceof String) {
            try {
                value = Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                // Not numeric; the string is kept.
            }
        }
        // Only the string side is parsed, and only when the other side is a number. Two strings
        // such as "10" and "9" stay strings and are compared as text or versions.
        if (testValue instanceof String && value instanceof Number) {
            try {
                testValue = Double.valueOf((String) testValue);
            } catch (NumberFormatException e) {
                // Not numeric; the string is kept.
            }
        }

        if (testValue instanceof String) {
            if (value == null) {
                LogHelper.warn(logTag, strings[15]);
                return null;
            } else if (value instanceof String) {
                return compareStrings((String) testValue, op, (String) value, isVersion);
            } else {
                LogHelper.warn(logTag, strings[18] + value + strings[17] + value.getClass() + strings[12]);
                return null;
            }
        } else if (testValue instanceof Number) {
            if (value == null) {
                LogHelper.warn(logTag, strings[9]);
                return null;
            } else if (value instanceof Number) {
                return compareNumbers(((Number) testValue).doubleValue(), op, ((Number) value).doubleValue());
            } else {
                LogHelper.warn(logTag, strings[10] + value + strings[8] + value.getClass() + strings[11]);
                return null;
            }
        } else if (testValue instanceof Boolean && value == null &&
                   op == Operator.IS_TRUE) {
            // IS_TRUE with no constraint returns the observed boolean itself.
            return (Boolean) testValue;
        } else if (!(testValue instanceof Boolean) || !(value instanceof String)) {
            // Observations that are not strings, numbers or booleans, and booleans with a
            // non-string constraint, have no comparison.
            return null;
        } else if (value.equals(strings[13])) {
            // The constraint string must equal one of two table entries; the entry it equals
            // selects whether the expected boolean is true or false.
            return compareBooleans(((Boolean) testValue).booleanValue(), op, true);
        } else if (value.equals(strings[16])) {
            return compareBooleans(((Boolean) testValue).booleanValue(), op, false);
        } else {
            LogHelper.warn(logTag, strings[14] + value);
            return null;
        }
    }

    /**
     * Succeeds when any observed variant map satisfies the constraint variant according to
     * Variant.countMatches with VariantComparator. An operator other than MATCHES_VARIANT, a
     * missing constraint or a missing observation gives null. A call for another value type throws
     * IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateMap(Object testValue) {
        if (valueType != ValueType.MAP) {
            throw new IllegalStateException();
        }

        if (operator != Operator.MATCHES_VARIANT) {
            LogHelper.info(logTag, strings[70] + operator);
            return null;
        }

        if (value == null) {
            return null;
        }
        Map<String, Object> constraint = (Map<String, Object>) value;
        List<Map<String, Object>> observation = (List<Map<String, Object>>) testValue;

        if (observation == null) {
            LogHelper.debug(logTag, strings[71]);
            return null;
        }

        LogHelper.verbose(logTag, strings[69] + operatorName(operator) + strings[68] + observation + strings[67] + constraint);
        Variant vConstraint = new Variant(constraint);
        for (Map<String, Object> oVariant : observation) {
            Variant vTestValue = new Variant(oVariant);
            // Returns on the first observed variant whose count is zero or more; an empty
            // observation list gives false.
            if (vConstraint.countMatches(vTestValue, new VariantComparator()) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the observed string set shares at least one element with the constraint set, e.g.
     * constraint {"a","b"} and observation {"b","c"} share "b".
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateSet(Object testValue) {
        if (valueType != ValueType.SET) {
            throw new IllegalStateException();
        }

        if (value == null) {
            return null;
        }
        Set<String> constraint = (Set<String>) value;
        if (testValue == null) {
            LogHelper.debug(logTag, strings[72]);
            return null;
        }
        LogHelper.verbose(logTag, strings[74] + operatorName(operator) + strings[73] + testValue + strings[75] + constraint);
        Set<String> observation = (Set<String>) testValue;
        // Intersects a copy, so the stored unmodifiable constraint is left unchanged.
        Set<String> result = new HashSet<String>(constraint);

        result.retainAll(observation);

        if (!result.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * The applicable flag is passed on as the isVersion flag of compareValues; evaluate computes
     * it from the value source.
     */
    private Boolean evaluateValue(Object testValue, boolean applicable) {
        if (valueType != ValueType.VALUE) {
            throw new IllegalStateException();
        }

        if (testValue == null) {
            LogHelper.debug(logTag, strings[66]);
            return null;
        }

        return compareValues(testValue, operator, value, applicable);
    }

    /**
     * For IN_LIST and NOT_IN_LIST: first decides whether the observation equals any constraint
     * entry, then applies the operator. NOT_IN_LIST is the exact negation, and undefined
     * membership stays null for both.
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateList(Object testValue, boolean isVersion) {
        if (valueType != ValueType.LIST) {
            throw new IllegalStateException();
        }

        // Return null when the conclusion is undefined.
        if (value == null) {
            return null;
        }
        List<Object> constraint = (List<Object>) value;

        if (testValue == null) {
            LogHelper.debug(logTag, strings[83]);
            return null;
        }

        LogHelper.verbose(logTag, strings[84] + operatorName(operator) + strings[80] + testValue + strings[82] + constraint);

        // Check whether the observed value matches any entry of the
        // constraint. Null entries and undefined comparisons make the
        // conclusion undefined unless a later entry matches.
        Boolean conclusion = false;
        for (Object c : constraint) {
            if (c == null) {
                LogHelper.verbose(logTag, strings[85] + testValue + strings[78]);
                conclusion = null;
                continue;
            }
            // Plain equals catches identical strings or boxed numbers cheaply; the compareValues
            // call below then handles coercion, letter case and versions.
            if (testValue.equals(c)) {
                conclusion = true;
                LogHelper.verbose(logTag, strings[81] + testValue + strings[79] + c);
                break;
            }
            // Example: observed 7 against ["x", "7"]. "x" is not numeric, so the
            // Number-versus-String pairing gives null and the conclusion becomes undefined. "7"
            // becomes 7.0 and equals 7, so the conclusion turns true and the loop stops, and
            // IN_LIST returns true.
            Boolean matches = compareValues(testValue, Operator.EQUALS, c,
                                       isVersion);
            if (matches != null) {
                if (matches) {
                    conclusion = true;
                    break;
                }
            } else {
                conclusion = null;
            }
        }

        if (conclusion == null) {
            return null;
        } else if (operator == Operator.NOT_IN_LIST) {
            return !conclusion;
        } else if (operator == Operator.IN_LIST) {
            return conclusion;
        } else {
            return null;
        }
    }

    /**
     * Only attribute sources produce a URL: the attribute value is read from the user data,
     * treated as a URL template, and expanded by buildUrl with the context's URL parameters and
     * application id. An absent attribute throws; other sources return null.
     */
    private String attributeUrl(EvaluationContext state) {
        try {
            String testValue;

            if (provider instanceof AttributeSource) {
                String attributeName =
                    AttributeSource.getAttributeName((AttributeSource) provider);
                testValue = null;
                if (attributeName != null) {
                    // The attribute must hold a String; any other type fails this cast, and the
                    // ClassCastException is rethrown unchanged.
                    testValue = (String) state.getUserData().getAttributes().get(attributeName);
                }
                if (testValue != null) {
                    testValue = buildUrl(testValue,
                            state.getUrlParameters(),
                            state.getApplicationId());
                } else {
                    throw new ApptimizeException(strings[44]);
                }
                return testValue;
            }
            return null;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Shared compiled pattern; compareVersions reads its successive matches in each string as int
     * parts.
     */
    private static final Pattern versionPattern = Pattern.compile(decode(""));

    // A comparator for numerical Strings
    static int compareVersions(String versionA, String versionB) {
        // Compares part by part, reading one match from each side per round and using 0 for a side
        // that has run out, so trailing zero parts do not matter. Parts 1,2 equal parts 1,2,0, and
        // parts 1,10 are greater than 1,9 because 10 and 9 are compared as ints.
        Matcher matcherA = versionPattern.matcher(versionA);
        Matcher matcherB = versionPattern.matcher(versionB);

        boolean moreDigitsA = true;
        boolean moreDigitsB = true;

        while (moreDigitsA || moreDigitsB) {
            moreDigitsA = matcherA.find();
            int a = moreDigitsA ? Integer.parseInt(matcherA.group()) : 0;
            moreDigitsB = matcherB.find();
            int b = moreDigitsB ? Integer.parseInt(matcherB.group()) : 0;
            if (a < b) {
                return -1;
            }
            if (a > b) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Compares with a tolerance of 1e-8, so nearly equal doubles count as equal. Example: 0.1 +
     * 0.2 against 0.3 differ by about 4e-17, so EQUALS is true. 2.999999999 against 3 has a diff
     * of -1e-9, so GREATER_THAN_OR_EQUAL is true and LESS_THAN is false. Unsupported operators
     * return null.
     */
    private static Boolean compareNumbers(double testValue, Operator op, double value) {
        LogHelper.verbose(logTag, strings[61] + operatorName(op) + strings[60] + testValue + strings[62] + value);
        double epsilon = 0.00000001;
        double diff = testValue - value;

        if (op == Operator.EQUALS) {
            return Math.abs(diff) < epsilon;
        } else if (op == Operator.NOT_EQUALS) {
            return Math.abs(diff) > epsilon;
        } else if (op == Operator.GREATER_THAN) {
            return diff > epsilon;
        } else if (op == Operator.GREATER_THAN_OR_EQUAL) {
            return diff > -epsilon;
        } else if (op == Operator.LESS_THAN) {
            return diff < -epsilon;
        } else if (op == Operator.LESS_THAN_OR_EQUAL) {
            return diff < epsilon;
        } else {
            return null;
        }
    }

    /**
     * The constraint is the pattern and must match the whole observed string, ignoring case, so
     * "ab" does not match "abc". The pattern is compiled on every call; an invalid pattern logs a
     * notice and gives null.
     */
    private static Boolean matchesRegex(String testValue, String variantValue) {
        try {
            Pattern p = Pattern.compile(variantValue, Pattern.CASE_INSENSITIVE);
            return p.matcher(testValue).matches();
        } catch (PatternSyntaxException e) {
            LogHelper.notice(logTag, strings[40] + variantValue);
        }
        return null;
    }

    /**
     * Collects rules whose evaluation is TRUE; FALSE and undefined results are both left out.
     */
    public static Set<TargetingRule> matchingRules(List<TargetingRule> list, EvaluationContext context) {
        Set<TargetingRule> set = new HashSet<TargetingRule>();
        for (TargetingRule rule : list) {
            Boolean result = rule.evaluate(context);
            if (result != null && result.booleanValue()) {
                set.add(rule);
            }
        }
        return set;
    }

    /**
     * Complement of matchingRules, so it holds both failed and undefined rules. Each rule is
     * evaluated once, and repeats in the input list collapse into one set entry.
     */
    public static Set<TargetingRule> nonMatchingRules(List<TargetingRule> list, EvaluationContext context) {
        Set<TargetingRule> allRules = new HashSet<TargetingRule>(list);
        Set<TargetingRule> matchingRules = matchingRules(list, context);
        allRules.removeAll(matchingRules);
        return allRules;
    }

    /**
     * Dispatches on the value type. Observed types fetch a value from the source and compare it
     * with the constraint, compound rules evaluate their children, and lookup rules query the
     * context's lookup. Null means undefined: an unknown type, a missing source, a missing
     * observation, or an unsupported comparison.
     */
    public Boolean evaluate(EvaluationContext state) {
        if (valueType == ValueType.UNKNOWN) {
            LogHelper.debug(logTag, strings[63]);
            return null;
        } else if (valueType == ValueType.VALUE || valueType == ValueType.LIST ||
                   valueType == ValueType.MAP || valueType == ValueType.SET) {
            if (provider == null) {
                LogHelper.info(logTag, strings[64]);
                return null;
            }
            // Decides whether the string comparisons below use version ordering instead of plain
            // text.
            boolean isVersion = (provider.isVersion(state));

            Object observation = observe(state);
            if (observation == null) {
                return null;
            }

            if (valueType == ValueType.VALUE) {
                return evaluateValue(observation, isVersion);
            }
            if (valueType == ValueType.LIST) {
                return evaluateList(observation, isVersion);
            }
            if (valueType == ValueType.SET) {
                return evaluateSet(observation);
            }
            // Only MAP remains after the three checks above.
            return evaluateMap(observation);
        } else if (valueType == ValueType.COMPOUND) {
            return evaluateCompound(state);
        } else if (valueType == ValueType.LOOKUP) {
            return evaluateLookup(state.getLookup());
        } else {
            LogHelper.critical(logTag, strings[65] + valueType);
            return null;
        }
    }

    /**
     * Combines child results with three-valued logic. AND stops at the first FALSE; undefined or
     * null children make the result undefined unless a FALSE follows, e.g. [TRUE, undefined,
     * FALSE] gives FALSE and [TRUE, undefined] gives null. OR mirrors this with TRUE. An empty or
     * missing child list gives null.
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateCompound(EvaluationContext state) {
        if (valueType != ValueType.COMPOUND) {
            throw new IllegalStateException();
        }

        // Return null when the conclusion is undefined.
        if (value == null) {
            return null;
        }
        List<TargetingRule> constraint = (List<TargetingRule>) value;

        // Constraint must not be empty.
        if (constraint.size() < 1) {
            LogHelper.error(logTag, strings[87]);
            return null;
        }

        if (operator == Operator.AND) {
            Boolean conclusion = true;
            for (TargetingRule rule : constraint) {
                Boolean result = null;
                if (rule != null) {
                    result = rule.evaluate(state);
                }
                if (result != null) {
                    if (!result.booleanValue()) {
                        conclusion = false;
                        break;
                    }
                } else {
                    conclusion = null;
                }
            }
            return conclusion;
        } else if (operator == Operator.OR) {
            Boolean conclusion = false;
            for (TargetingRule rule : constraint) {
                Boolean result = null;
                if (rule != null) {
                    result = rule.evaluate(state);
                }
                if (result != null) {
                    if (result.booleanValue()) {
                        conclusion = true;
                        break;
                    }
                } else {
                    conclusion = null;
                }
            }
            return conclusion;
        } else if (operator == Operator.NOT) {
            // NOT needs exactly one child and flips its result, keeping undefined as null.
            if (constraint.size() == 1) {
                TargetingRule subRule = constraint.get(0);
                if (subRule == null) {
                    return null;
                }
                Boolean result = subRule.evaluate(state);
                if (result == null) {
                    return null;
                }
                return !result;
            } else {
                LogHelper.critical(logTag, strings[86]);
                return null;
            }
        } else if (operator == Operator.IS_UNDEFINED || operator == Operator.IS_DEFINED) {
            // These two operators test definedness rather than truth, so they never return null
            // once the single-child check passes. A null child or an undefined result counts as
            // undefined, e.g. IS_DEFINED on a FALSE child is true.
            if (constraint.size() != 1) {
                LogHelper.critical(logTag, strings[89] + operatorName(operator)
                        + strings[88]);
                return null;
            }
            TargetingRule subRule = constraint.get(0);
            if (subRule == null) {
                return operator == Operator.IS_UNDEFINED;
            }
            Boolean result = subRule.evaluate(state);
            if (result == null) {
                return operator == Operator.IS_UNDEFINED;
            } else {
                return operator != Operator.IS_UNDEFINED;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a new set holding at most the one expanded attribute URL; a null or empty URL gives
     * an empty set. Errors from attributeUrl, such as a missing attribute, are passed on.
     */
    public Set<String> getUrls(EvaluationContext state) {
        Set<String> programs = new HashSet<String>();
        String url = attributeUrl(state);
        if (url == null) {
            return programs;
        } else if ("".compareTo(url) == 0) {
            return programs;
        } else {
            programs.add(url);
            return programs;
        }
    }

    /**
     * Converts this rule into a JSON object.
     *
     * @return The converted object
     */
    @SuppressWarnings("unchecked")
    public JSONObject toJSON() {
        try {
            JSONObject obj = new JSONObject();

            // A rule without a source writes only its operator and constraint.
            if (provider != null) {
                provider.writeTo(obj);
            }

            obj.put(strings[57], operatorName(operator));

            // A null constraint, such as one left by a missing array at parse time, is left out
            // rather than written as JSON null.
            if (value == null) {
                return obj;
            }

            // Lists of targeting rules, lists of variants and sets are
            // written as JSONArrays.
            if (valueType == ValueType.COMPOUND) {
                List<TargetingRule> ts = (List<TargetingRule>) value;
                JSONArray array = new JSONArray();
                for (TargetingRule rule : ts) {
                    if (rule == null) {
                        // Null child slots are written as JSONObject.NULL, so the array keeps each
                        // child's position.
                        array.put(JSONObject.NULL);
                    } else {
                        array.put(rule.toJSON());
                    }
                }

                obj.put(strings[54], array);
            } else if (valueType == ValueType.LIST) {
                List<Object> vs = (List<Object>) value;
                JSONArray array = new JSONArray();

                for (Object variant : vs) {
                    array.put(variant);
                }

                obj.put(strings[53], array);
            } else if (valueType == ValueType.SET) {
                // HashSet iteration order is unspecified, so the array order can differ between
                // runs.
                Set<String> vs = (Set<String>) value;
                JSONArray array = new JSONArray();
                for (String v : vs) {
                    array.put(v);
                }
                obj.put(strings[56], array);
            } else if (valueType == ValueType.MAP && operator == Operator.MATCHES_VARIANT) {
                Map<String, Object> descriptor = (Map<String, Object>) value;
                obj.put(strings[58], new JSONObject(descriptor));
            } else {
                // VALUE, LOOKUP and UNKNOWN constraints are written as the stored object.
                obj.put(strings[55], value);
            }

            return obj;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Only VALUE and LIST rules are written with their observation; the others give null, which
     * toObservedJSONArray skips.
     */
    public JSONObject toJSONWithObservation(EvaluationContext state) {
        try {
            if (valueType != ValueType.VALUE && valueType != ValueType.LIST) {
                return null;
            }

            JSONObject json = toJSON();
            // observe may call the source's onMissingValue; for a null observation, org.json's put
            // removes the key instead of storing a null.
            json.put(strings[0], observe(state));
            return json;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes each rule's toJSON form in list order.
     */
    public static JSONArray toJSONArray(List<TargetingRule> rules) {
        JSONArray array = new JSONArray();
        for (TargetingRule rule : rules) {
            array.put(rule.toJSON());
        }
        return array;
    }

    /**
     * Includes only rules that toJSONWithObservation can write, so rules other than VALUE and LIST
     * are left out.
     */
    public static JSONArray toObservedJSONArray(Collection<TargetingRule> rules, EvaluationContext state) {
        JSONArray array = new JSONArray();
        for (TargetingRule rule : rules) {
            JSONObject json = rule.toJSONWithObservation(state);
            if (json != null) {
                array.put(json);
            }
        }
        return array;
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            // The mask depends only on the character's position modulo five, so each entry is
            // unmasked independently of the others.
            switch (n % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 11;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // intern makes equal results share one instance.
        return new String(chars).intern();
    }

    // Rethrows any exception, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, and T is inferred as RuntimeException at call sites, so
        // checked exceptions pass through without a throws clause. The method never returns;
        // callers write throw sneakyThrow(e) so that their branch ends.
        throw (T) thrown;
    }

    /**
     * Maps each supported operator to the value type that decides both how fromJSON reads the
     * constraint and which evaluate branch runs. It is filled during class initialization, before
     * any rule can be parsed.
     */
    private static final Map<Operator, ValueType> operatorTypes =
            new HashMap<Operator, ValueType>();
    static {
        operatorTypes.put(Operator.EQUALS, ValueType.VALUE);
        operatorTypes.put(Operator.NOT_EQUALS, ValueType.VALUE);
        operatorTypes.put(Operator.MATCHES_REGEX, ValueType.VALUE);

        operatorTypes.put(Operator.NOT_MATCHES_REGEX, ValueType.VALUE);
        operatorTypes.put(Operator.GREATER_THAN, ValueType.VALUE);
        operatorTypes.put(Operator.GREATER_THAN_OR_EQUAL, ValueType.VALUE);
        operatorTypes.put(Operator.LESS_THAN, ValueType.VALUE);
        operatorTypes.put(Operator.LESS_THAN_OR_EQUAL, ValueType.VALUE);

        operatorTypes.put(Operator.IS_TRUE, ValueType.VALUE);

        operatorTypes.put(Operator.MATCHES_VARIANT, ValueType.MAP);

        operatorTypes.put(Operator.IN_LIST, ValueType.LIST);
        operatorTypes.put(Operator.NOT_IN_LIST, ValueType.LIST);

        operatorTypes.put(Operator.INTERSECTS, ValueType.SET);

        operatorTypes.put(Operator.AND, ValueType.COMPOUND);
        operatorTypes.put(Operator.OR, ValueType.COMPOUND);
        operatorTypes.put(Operator.NOT, ValueType.COMPOUND);

        operatorTypes.put(Operator.IS_UNDEFINED, ValueType.COMPOUND);
        operatorTypes.put(Operator.IS_DEFINED, ValueType.COMPOUND);

        operatorTypes.put(Operator.IS_NULL, ValueType.LOOKUP);
        operatorTypes.put(Operator.IS_NOT_NULL, ValueType.LOOKUP);
        operatorTypes.put(Operator.HAS_KEY, ValueType.LOOKUP);
        operatorTypes.put(Operator.LACKS_KEY, ValueType.LOOKUP);
        operatorTypes.put(Operator.IS_OPERATOR, ValueType.LOOKUP);
        operatorTypes.put(Operator.IS_NOT_OPERATOR, ValueType.LOOKUP);
    }

}
