/*
 * Immutable record of one enrolled test: its name, ids, start and enrollment dates, and whether
 * the user took part, each kept exactly as given.
 */
package com.apptimize;

import java.util.Date;

/**
 * What the SDK knows about one test the user is enrolled in.
 */
public class ApptimizeTestInfo {
    private final String testName;
    private final Long testId;
    private final String enrolledVariantName;
    private final Long enrolledVariantId;
    private final Date testStartedDate;
    private final Date testEnrolledDate;
    private final boolean participated;

    /**
     * Parameter order differs from field order: the second argument is the variant id and the
     * fourth is the test id, so swapping the two Longs still compiles.
     */
    public ApptimizeTestInfo(String testName, Long enrolledVariantId, String enrolledVariantName, Long testId,
                             Date testStartedDate, Date testEnrolledDate, boolean participated) {
        this.testName = testName;
        this.enrolledVariantId = enrolledVariantId;
        this.enrolledVariantName = enrolledVariantName;
        this.testId = testId;
        this.testStartedDate = testStartedDate;
        this.testEnrolledDate = testEnrolledDate;
        this.participated = participated;
    }

    public String getTestName() {
        return testName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }

    public boolean userHasParticipated() {
        return participated;
    }
}
