/*
 * Empty subclass; every behaviour comes from PushUpTrainingActivity.
 */
package com.dradatro.android.pushup.activities;

public class PushUpTrainingActivityPortrait extends PushUpTrainingActivity {

}
