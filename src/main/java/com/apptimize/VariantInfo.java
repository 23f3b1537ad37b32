/*
 * An immutable record of a test and variant enrollment, with an optional start time. fromJson and
 * toJson use the same keys, so a record survives a round trip. fromJson throws JSONException when
 * the test id, test name, variant id or variant name is missing.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** Which test and variant an enrollment is for. */
public class VariantInfo {
    static final String TEST_ID = "testId";
    static final String TEST_NAME = "testName";
    static final String VARIANT_ID = "variantId";
    static final String VARIANT_NAME = "variantName";
    static final String START_TIME = "startTime";

    private final long testId;
    private final String testName;
    private final long variantId;
    private final String variantName;
    /**
     * Null means no start time is known; toJson then leaves out the key.
     */
    private final Long startTime;

    public VariantInfo(long testId, String testName, long variantId, String variantName, Long startTime) {
        this.testId = testId;
        this.testName = testName;
        this.variantId = variantId;
        this.variantName = variantName;
        this.startTime = startTime;
    }

    static VariantInfo fromJson(JSONObject json) throws JSONException {
        return new VariantInfo(json.getLong(TEST_ID), json.getString(TEST_NAME), json.getLong(VARIANT_ID),
                json.getString(VARIANT_NAME), json.has(START_TIME) ? Long.valueOf(json.getLong(START_TIME)) : null);
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(TEST_ID, testId);
        json.put(TEST_NAME, testName);
        json.put(VARIANT_ID, variantId);
        json.put(VARIANT_NAME, variantName);
        if (startTime != null) {
            json.put(START_TIME, startTime.longValue());
        }
        return json;
    }

    public long getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public long getVariantId() {
        return variantId;
    }

    public String getVariantName() {
        return variantName;
    }

    public Long getStartTime() {
        return startTime;
    }
}
