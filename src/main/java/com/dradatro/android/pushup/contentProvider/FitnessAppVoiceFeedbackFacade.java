/*
 * Voice feedback facade for this app that supplies its seed rows, one per language, with the
 * English row set to 1 in its first two fields and the others 0.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.Context;

import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedback;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackFacade;

public class FitnessAppVoiceFeedbackFacade extends VoiceFeedbackFacade
{
	@Override
	public VoiceFeedback.Row[] provideInitialData ()
	{
		// a new array is built on each call, so callers never share one instance
		return new VoiceFeedback.Row[] {
			new VoiceFeedback.Row(1, 1, "0", "en", "en1", "Julia", 1),
			new VoiceFeedback.Row(0, 0, "0", "de", "de1", "Vanessa", 1),
			new VoiceFeedback.Row(0, 0, "0", "es", "es1", "Penelope", 1),
			new VoiceFeedback.Row(0, 0, "0", "it", "it1", "Giulia", 1),
			new VoiceFeedback.Row(0, 0, "0", "fr", "fr1", "Amélie", 1)
		};
	}

	public FitnessAppVoiceFeedbackFacade(final Context context)
	{
		super(context);
	}
}
