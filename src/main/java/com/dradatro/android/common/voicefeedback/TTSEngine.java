/*
 * Turns workout values (durations, distances, speeds, paces, calories and heart rates) into
 * ordered lists of string tokens for spoken feedback, leaving the reading of numbers to subclasses
 * through createNumberCommand. Each public final method may prepend a header token, chosen from
 * the overall flag, the includeHeader flag and the shortFeedback preference, then delegates to a
 * protected builder that emits number and unit tokens. The gender for each number is looked up per
 * unit word through Dictionary using the caller's textGender. A BooleanFlag passed to
 * createNumberCommand is checked afterwards to decide whether the unit word is appended.
 */
package com.dradatro.android.common.voicefeedback;

import app.UnitConverter;
import app.login.BooleanFlag;
import app.login.PreferenceValue;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.util.LinkedList;
import java.util.List;

public abstract class TTSEngine {
	/**
	 * Grammatical gender handed to createNumberCommand so the number can agree with the unit word
	 * it precedes.
	 */
	public enum Gender {
		male, female, object
	}

	/**
	 * Tells createNumberCommand which quantity the number belongs to; distances in either unit
	 * pass KILOMETER, and speeds in either unit pass SPEED.
	 */
	public enum VoiceUsage {
		HOURS, MINUTES, SECONDS, KILOMETER, MILES, CALORIES, HEARTRATE, PACE, SPEED
	}

    /**
     * When this preference is true, the plain headers "duration", "distance", "speed", "pace" and
     * "heartrate" are dropped, while the overall summary headers are still added.
     */
    PreferenceValue<Boolean> shortFeedback = VoiceFeedbackSettings.get().shortFeedback;

	/**
	 * Emits hour, minute and second parts in that order and skips any part that is zero, so a zero
	 * time yields an empty list. A count of exactly one is spoken with the fixed token "eine" plus
	 * the singular unit and bypasses createNumberCommand.
	 */
	protected List<String> createDurationCommand(int hours, int minutes, int seconds, int accuracy,
			String textGender) {
		List<String> resultList = new LinkedList<String>();
		
		BooleanFlag accuracyBreak = new BooleanFlag();

		if (hours != 0) {
			if (hours == 1) {
				resultList.add("eine");
				resultList.add("hour");
			}
			else {
				// gender of the word "hours" for the given text
				Gender hourGender = Dictionary.getGenderOfWord(textGender, Dictionary.HOURS);
				
				resultList.addAll(createNumberCommand(hours, hourGender, accuracy, VoiceUsage.HOURS, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("hours");
				}
			}
		}

		accuracyBreak.a(false);
		if (minutes != 0) {
			if (minutes == 1) {
				resultList.add("eine");
				resultList.add("minute");
			}
			else {
				// gender of the word "minutes" for the given text
				Gender minuteGender = Dictionary.getGenderOfWord(textGender, Dictionary.MINUTES);
				
				resultList.addAll(createNumberCommand(minutes, minuteGender, accuracy, VoiceUsage.MINUTES, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("minutes");
				}
			}
		}

		accuracyBreak.a(false);
		if (seconds != 0) {
			if (seconds == 1) {
				resultList.add("eine");
				resultList.add("second");
			}
			else {
				// Seconds are emitted as plain decimal digits rather than through
				// createNumberCommand, so they get no gender or accuracy handling, and the
				// "seconds" word is always added.
				resultList
						.add(String.valueOf(seconds));
				resultList.add("seconds");
			}
		}

		return resultList;
	}

	public final List<String> createDurationCommand(int time, boolean includeHeader, boolean overall, int accuracy, String textGender) {
		List<String> resultList = new LinkedList<String>();
		if (includeHeader) {
			if (overall) {
				resultList.add("sumTotalTime");
			} else if (!shortFeedback.get()) { 
				resultList.add("duration");
			}
		}
		// Splits a count of seconds into parts; for example 3725 gives 1 hour (3725 / 3600 =
		// 1.03), 2 minutes (62.08 − 60) and 5 seconds (3725 − 120 − 3600).
		int hours = (int)((time / 60f) / 60f);
		int minutes = (int)((time / 60f) - (hours * 60f));
		int seconds = (int)(time - (minutes * 60f) - (hours * (60f * 60f)));
		resultList.addAll(createDurationCommand(hours, minutes, seconds, accuracy, textGender));
		return resultList;
	}
	
	/**
	 * Miles are rounded before the singular check, so 1.04 becomes 1.0 and is read as "eine mile".
	 * Kilometers are compared unrounded, so any value from 1.0 up to but excluding 1.1 is read as
	 * "ein kilometer".
	 */
	protected List<String> createLocalizedDistanceCommand(double distance, boolean isKilometers, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		BooleanFlag accuracyBreak = new BooleanFlag();
		if (!isKilometers) {
			// Rounds the display distance to one decimal: 12.34 becomes 123.4, then 123, then
			// 12.3.
			double miles = Math.round(UnitConverter.toDisplayDistance(distance) * 10.0f) / 10.0;
			if (miles >= 1.0 && miles < 1.1) {
				resultList.add("eine");
				resultList.add("mile");
			} else {
				Gender milesGender = Dictionary.getGenderOfWord(textgender, Dictionary.MILES);
				resultList.addAll(createNumberCommand(miles, milesGender, accuracy, VoiceUsage.KILOMETER, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("miles");
				}
			}
		} else {
			double kilometers = UnitConverter.toDisplayDistance(distance);
			
			if (kilometers >= 1.0 && kilometers < 1.1) {
				resultList.add("ein");
				resultList.add("kilometer");
			} else {
				Gender kilometerGender = Dictionary.getGenderOfWord(textgender, Dictionary.KILOMETERS);
				resultList.addAll(createNumberCommand(kilometers, kilometerGender, accuracy, VoiceUsage.KILOMETER, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("kilometers");
				}
			}
		}
		return resultList;
	}
	
	/**
	 * "sumTotalDistance" is added for overall totals regardless of the preference; otherwise
	 * "distance" is added unless short feedback is on. Nothing is added when includeHeader is
	 * false.
	 */
	public final List<String> createLocalizedDistanceCommand(double distance, boolean overall, boolean includeHeader, boolean isKilometers, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		if (includeHeader) {
			if (overall) {
				resultList.add("sumTotalDistance");
			} else if (!shortFeedback.get()) {
				resultList.add("distance");
			}
		}

		resultList.addAll(createLocalizedDistanceCommand(distance, isKilometers, accuracy, textgender));
		
		return resultList;
	}
	
	public final List<String> createLocalizedSpeedCommand(float speed, boolean includeHeader, boolean overall, boolean isKilometers, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		// Overall always gives "sumAvgSpeed", even without includeHeader; includeHeader alone
		// gives "speedOverall"; neither gives "speed" unless short feedback is on.
		if (includeHeader && !overall) {
			resultList.add("speedOverall");
		} else if (!overall) {
			if (!shortFeedback.get()) { 
				resultList.add("speed");
			}
		} else {
			resultList.add("sumAvgSpeed");
		}
		
		// Rounds to one decimal before reading, so 12.34 becomes 12.3.
		float newSpeed = Math.round(speed*10.0f)/10.0f;
		resultList.addAll(createLocalizedSpeedCommand(newSpeed, isKilometers, accuracy, textgender));
		return resultList;
	}
	
	protected List<String> createLocalizedSpeedCommand(float speed, boolean isKilometers, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		BooleanFlag accuracyBreak = new BooleanFlag();
		if (!isKilometers) {
			// Converts kilometers per hour to miles per hour at 1.609344 km per mile, so 16.1
			// gives about 10.0.
			float mph = speed / 1.609344f;
			if (mph == 1f) {
				resultList.add("eine");
				resultList.add("mph");
			} else {
				Gender mphGender = Dictionary.getGenderOfWord(textgender, Dictionary.MPH);
				resultList.addAll(createNumberCommand(mph, mphGender, accuracy, VoiceUsage.SPEED, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("mph");
				}
			}
		} else {
			// This is an exact float comparison, so after the caller's rounding only a speed of
			// exactly 1.0 takes the singular branch.
			if (speed == 1f) {
				resultList.add("ein");
				resultList.add("kph");
			} else {
				Gender kphGender = Dictionary.getGenderOfWord(textgender, Dictionary.KMH);
				resultList.addAll(createNumberCommand(speed, kphGender, accuracy, VoiceUsage.SPEED, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("kph");
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Reads pace as fractional minutes: 5.75 gives 5 minutes and (0.75 × 60) = 45 seconds, and
	 * zero parts are skipped. Unlike the duration builder, the seconds part also goes through
	 * createNumberCommand, and the same flag object serves both parts.
	 */
	protected List<String> createPaceCommand(float sPace, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		
		int minutes = (int) sPace;
		int seconds = (int) ((sPace - minutes) * 60);
		BooleanFlag accuracyBreak = new BooleanFlag();

		if (minutes != 0) {
			if (minutes == 1) {
				resultList.add("eine");
				resultList.add("minute");
			}
			else {
				Gender minutesGender = Dictionary.getGenderOfWord(textgender, Dictionary.MINUTES);
				
				resultList.addAll(createNumberCommand(minutes, minutesGender, accuracy, VoiceUsage.MINUTES, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("minutes");
				}
			}
		}

		if (seconds != 0) {
			if (seconds == 1) {
				resultList.add("eine");
				resultList.add("second");
			}
			else {
				Gender secondsGender = Dictionary.getGenderOfWord(textgender, Dictionary.SECONDS);
				
				resultList.addAll(createNumberCommand(seconds, secondsGender, accuracy, VoiceUsage.SECONDS, accuracyBreak));
				if (!accuracyBreak.a()) {
					resultList.add("seconds");
					
				}
			}
		}
		
		return resultList;
	}

	/**
	 * A pace of zero yields an empty list with no header. includeHeader gives "sumAvgPace",
	 * overall without it gives "paceOverall", and neither gives "pace" unless short feedback is
	 * on.
	 */
	public final List<String> createPaceCommand(float sPace, boolean overall, boolean includeHeader, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		if (sPace != 0f) {
			if (overall && !includeHeader) {
				resultList.add("paceOverall");
			} else if (!includeHeader) {
				if (!shortFeedback.get()) {
					resultList.add("pace");
				}
			} else {
				resultList.add("sumAvgPace");
			}

			resultList.addAll(createPaceCommand(sPace, accuracy, textgender));
		}
		return resultList;

	}
	
	/**
	 * One calorie is read as "eine kCal"; any other count, including zero, goes through
	 * createNumberCommand.
	 */
	public List<String> createCaloriesCommand(int calories, int accuracy, String textgender) {
		List<String> resultList = new LinkedList<String>();
		if (calories == 1) {
			resultList.add("eine");
			resultList.add("kCal");
		} else {
			Gender caloriesGender = Dictionary.getGenderOfWord(textgender, Dictionary.CALORIES);
			BooleanFlag accuracyBreak = new BooleanFlag();
			resultList.addAll(createNumberCommand(calories, caloriesGender, accuracy, VoiceUsage.CALORIES, accuracyBreak));
			if (!accuracyBreak.a()) {
				
				resultList.add("kCal");
			}
		}
		return resultList;
		
	}
	
	/**
	 * Subclasses turn a number into spoken tokens for the given gender, accuracy and usage. Each
	 * caller in this class checks the flag object it passed once the call returns, and that check
	 * decides whether the unit word or header is added.
	 */
	public abstract List<String> createNumberCommand(double number,
			Gender gender, int accuracy, VoiceUsage voiceUsage, BooleanFlag accuracyBreak);

	/**
	 * Unlike the other builders, the header is added after the number tokens are built, and only
	 * on the branch taken when the flag check passes. On the other branch the number tokens are
	 * returned bare.
	 */
	public final List<String> createHeartRateCommand(int heartRate, boolean overall, int accuracy, String textgender) {
		BooleanFlag accuracyBreak = new BooleanFlag();
		List<String> resultList = createNumberCommand(heartRate, Dictionary.getGenderOfWord(textgender, Dictionary.HEARTRATE), accuracy, VoiceUsage.HEARTRATE, accuracyBreak);
		if (!accuracyBreak.a()) {
			List<String> innerList = new LinkedList<String>();
			
			// On this branch, a null result from createNumberCommand is replaced by an empty list
			// with no header.
			if (resultList != null) {				
				if (overall) {
					innerList.add("sumAvgHeartrate");
				} else if (!shortFeedback.get()){
					innerList.add("heartrate");
				}
				innerList.addAll(resultList);
			}

			resultList = innerList;
		}
		return resultList;
	}
}
