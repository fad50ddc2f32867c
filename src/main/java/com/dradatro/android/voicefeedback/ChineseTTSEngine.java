/*
 * Builds the word tokens a text-to-speech layer speaks for numbers, calories, speed, pace,
 * distance and duration. createNumberCommand is the core: it splits the integer part into
 * thousand, hundred and remainder tokens and adds decimals digit by digit. The other builders
 * append a unit word after the tokens it returns. Distance and duration read the BooleanFlag
 * afterwards to decide whether the plural unit still has to be added.
 */
package com.dradatro.android.voicefeedback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import com.dradatro.android.common.voicefeedback.Dictionary;
import com.dradatro.android.common.voicefeedback.TTSEngine;

import app.login.BooleanFlag;
import app.UnitConverter;

public class ChineseTTSEngine extends TTSEngine{

	/**
	 * Values of 1000000 or more give an empty list; 999999 is the largest spoken. The integer part
	 * is truncated, so 12.9 starts from 12.
	 */
	@Override
	public List<String> createNumberCommand(double _number, Gender gender, int decimalPlaces, VoiceUsage usage, BooleanFlag updateListenerInstructions)
	{			
		//number is too big... Tts system can't handle that yet.
		if (_number > 1000000 - 1)
		{
			return new ArrayList<String>();
		}
		
		int number = (int)_number;
		
		List<String> result = new Vector<String>();
		
		boolean empty = true;
		boolean lastWasHundred = false;
		
		if (number >= 1000)
		{
			// A leading 1 thousand is the single token 1000; larger counts are spoken recursively
			// with male gender and followed by thousand, e.g. 23456 gives 23, thousand, 400, 56.
			if (number/1000 == 1)
			{
				result.add(String.valueOf("1000"));
			}
			else
			{
				result.addAll(createNumberCommand(number/1000, Gender.male, decimalPlaces, usage, updateListenerInstructions));
				result.add("thousand");
			}
			lastWasHundred = true;
			number = number%1000;
			empty = false;
		}
		
		if (number >= 100)
		{
			result.add(String.valueOf((number/100) + "00"));
			lastWasHundred = true;
			empty = false;
			number = number%100;
		}
		
		if (number > 0)
		{
			// A teen after a hundred or thousand gets an extra 1 token first, e.g. 115 gives 100,
			// 1, 15 and 1012 gives 1000, 1, 12.
			if (number >= 10 && number <= 19 && lastWasHundred)
				result.add("1");
			
			result.add(String.valueOf(number));
			empty = false;
		}
		
		// Zero, which adds nothing above, is spoken as the single token 0.
		if (number == 0 && empty)
			result.add("0");
		
		if (decimalPlaces == 0)
			return result;
				
		// Ten to the power of the places, e.g. 100 for two places; the tiny 1e-6 added before
		// flooring keeps a product that lands just below a whole number through binary rounding
		// from losing a unit.
		int decimalPlacesDiv = (int)Math.pow(10, decimalPlaces);
		// Fractional digits as an integer, e.g. 2.35 with 2 places gives 35, spoken
		// "point","3","5"; leading zeros are kept, so 2.05 gives "point","0","5".
		int tmpNumber = (int)(Math.floor(decimalPlacesDiv * _number + 1e-6) % decimalPlacesDiv);
				
		// A zero fraction, e.g. 3.0 with one place, adds no point at all.
		if (tmpNumber != 0)
		{
			result.add("point");
			String tmpString = String.format("%0" + decimalPlaces + "d", tmpNumber);
			
			for (int i = 0; i < tmpString.length(); i++)
			{
				result.add(String.valueOf(tmpString.charAt(i)));
			}
		}		
				
		return result;				
	}
		
	
	@Override
	public List<String> createCaloriesCommand(int calories, int decimalPlaces, String languageCode)
	{
		List<String> resultArray = new LinkedList<String>();

		// One calorie uses the fixed words eine and kCal; any other count goes through
		// createNumberCommand with the gender looked up for the calories word.
		resultArray.add("burned");
		if (calories == 1)
		{
			resultArray.add("eine");
			resultArray.add("kCal");
		}
		else
		{
			BooleanFlag flag = new BooleanFlag();
			resultArray.addAll(createNumberCommand(
					calories, Dictionary.getGenderOfWord(
							languageCode, Dictionary.CALORIES
							), 
							decimalPlaces, VoiceUsage
							.CALORIES, flag));
			resultArray.add("kCal");
		}
		return resultArray;
	}
	
	@Override
	protected List<String> createLocalizedSpeedCommand(float km_h_speed,
			boolean metricSystem, int decimalPlaces,
			String languageCode) {
		List<String> result = new LinkedList<String>();
		BooleanFlag booleanFlag = new BooleanFlag();
		if (!metricSystem)
		{
			// Converts km/h to mph by dividing by 1.609344 km per mile, e.g. 16.09344 km/h becomes
			// 10 mph.
			result.addAll(createNumberCommand(km_h_speed / 1.609344f,
					Dictionary.getGenderOfWord(languageCode,"mph"), decimalPlaces,			
					VoiceUsage.SPEED, booleanFlag));
			result.add("mph");
			
		}
		else {
			result.addAll(createNumberCommand(km_h_speed,
					Dictionary.getGenderOfWord(languageCode,"kph"), decimalPlaces,			
					VoiceUsage.SPEED, booleanFlag));
			
			result.add("kph");
		}
		return result;
	}
	
	@Override
	protected List<String> createPaceCommand(float decMinutesPerUnit, int decimalPlaces,
			String languageCode) {
		List<String> result = new LinkedList<String>();
		BooleanFlag booleanFlag = new BooleanFlag();
		// Whole minutes are truncated and the fraction is rounded to seconds, e.g. 5.5 gives min 5
		// and sec 30; a part that is zero is left out entirely.
		int min = (int) decMinutesPerUnit; 
		int sec =(int)((Math.round((decMinutesPerUnit - (float)min)*60))+0.5f);
		if (min !=0) {
				result.addAll(createNumberCommand(
						min,
						Dictionary.getGenderOfWord("minute", languageCode),
						decimalPlaces,
						VoiceUsage.MINUTES,
						booleanFlag));
				result.add("minute");
		}
		if (sec !=0) {
			result.addAll(createNumberCommand(
					sec,
					Dictionary.getGenderOfWord("second", languageCode),
					decimalPlaces,
					VoiceUsage.SECONDS,
					booleanFlag));
			result.add("second");
		}
		return result;
	}
	
	@Override
	protected List<String> createLocalizedDistanceCommand(double meters, boolean metricSystem, int decimalPlaces,
			String languageCode ) {
		List<String> result = new LinkedList<String>();
		BooleanFlag booleanFlag = new BooleanFlag();
		double distance;
		if (!metricSystem)
		{
			// The imperial value is first rounded to one decimal; a result from 1 up to but not
			// including 1.1 is spoken as 1 mile instead of through createNumberCommand.
			distance = Math.round(UnitConverter
					.toDisplayDistance(meters) * 10.0f) / 10.0;
			if (distance >= 1 && distance < 1.1) {
				result.add("1");
				result.add("mile");
			}
			else {
				result.addAll(createNumberCommand(
						distance,
						Dictionary.getGenderOfWord(languageCode, Dictionary.MILES),
						decimalPlaces,
						VoiceUsage.KILOMETER,
						booleanFlag));					
				// The plural unit is added unless createNumberCommand has set the flag.
				if (!booleanFlag.enabled) // if miles not included
					result.add("miles");
			}
		} else {
					
			// The metric value is not rounded, so the 1 to 1.1 check sees the raw display
			// distance.
			distance = UnitConverter
					.toDisplayDistance(meters);
			if (distance >=1 && distance<1.1) {
				result.add("1");
				result.add("kilometer");
			}
			else {
				result.addAll(createNumberCommand(
						distance,
						Dictionary.getGenderOfWord(languageCode, Dictionary.KILOMETERS),
						decimalPlaces,
						VoiceUsage.KILOMETER,
						booleanFlag));					
				if (!booleanFlag.enabled)// if the word "kilometers" is not included
					result.add("kilometers");
			}
		}
		return result;
	}
	

	@Override
	protected List<String> createDurationCommand(int hours, int minutes,
			int seconds, int decimalPlaces, String languageCode) {
		List<String> result = new LinkedList<String>();
		BooleanFlag booleanFlag = new BooleanFlag();
		// first turns false only when hours are spoken, so the zero prefixes below apply only
		// after an hour value.
		boolean first = true;
		if (hours != 0) {
			first = false;
			if (hours==1) {
				result.add(String.valueOf(hours));
				result.add("hour");
			}
			else {
				result.addAll(createNumberCommand(
					hours,
					Dictionary.getGenderOfWord(languageCode, Dictionary.HOURS),
					decimalPlaces,
					VoiceUsage.HOURS,
					booleanFlag));
							
				if (!booleanFlag.enabled) // booleanFlag.enbaled = true if the word "hours" is included in the result
					result.add("hours");
			}
		}
		// Reset so the hours result does not suppress the minutes word.
		booleanFlag.enabled=false;
		if (minutes !=0) {
			if (!first) {
				// E.g. 1 hour 5 minutes 7 seconds gives 1, hour, zero, 5, minutes, zero, 7,
				// seconds.
				if (minutes < 10) {
					result.add("zero");
				}
				first=false;
			}
			if (minutes==1) {
				result.add(String.valueOf(minutes));
				result.add("minute");
			}
			else {
				result.addAll(createNumberCommand(
					minutes,
					Dictionary.getGenderOfWord(languageCode,Dictionary.MINUTES),
					decimalPlaces,
					VoiceUsage.MINUTES,
					booleanFlag));
				if (!booleanFlag.enabled)// boolean flag.enabled = true if the word "minutes" is included in the result
					result.add("minutes");
			}
		}
		booleanFlag.enabled=false;
		if (seconds != 0) {
			if (!first) {
				// After hours, single-digit seconds get a leading "zero".
				if (seconds<10) {
					result.add("zero");
				}
				first=false;
			}
			if (seconds==1) {
				result.add(String.valueOf(seconds));
				result.add("second");
			}
			else {
				// Seconds skip createNumberCommand, so the count is one token, e.g. 45 stays 45.
				result.add(String.valueOf(seconds));
				result.add("seconds");
			}
		}
		return result;
	}

}
