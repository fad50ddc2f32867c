// Stand-in for the MyFitnessPal SDK (not served): access scopes.
package com.myfitnesspal.android.b;

/** Access scope of an authorisation. */
public enum q {
    Diary
}
