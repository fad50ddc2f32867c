// Stand-in for Apptimize (not served): an enrolled test and its variant.
package com.apptimize;

public final class ApptimizeTestInfo {
    private final String testName;
    private final String enrolledVariantName;

    public ApptimizeTestInfo(String testName, String enrolledVariantName) {
        this.testName = testName;
        this.enrolledVariantName = enrolledVariantName;
    }

    public String getTestName() {
        return testName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }
}
