/*
 * Empty marker event; the voice feedback service speaks "trainingCompleted" for it.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

public class TrainingCompletedEvent {

}
