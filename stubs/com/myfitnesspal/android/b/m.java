// Stand-in for the MyFitnessPal SDK (not served): authorisation response types.
package com.myfitnesspal.android.b;

/** What an authorisation returns. */
public enum m {
    Token
}
