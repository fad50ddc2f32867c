/*
 * Speaks numbers in English as lists of tokens, splitting the integer part into thousands,
 * hundreds and a remainder and reading any decimals digit by digit after point.
 */
package com.dradatro.android.voicefeedback;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.login.BooleanFlag;

public class EnglishTTSEngine extends TTSEngine{
	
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
		
		if (number >= 1000)
		{
			// From engine version 6, thousands are one token, so 2500 gives 2000, 500; earlier
			// versions recurse and give 2, thousand, 5, hundred.
			if (getVersionInt() >= 6)
			{
				result.add(String.valueOf((number/1000)+"000"));
			}
			else
			{
				result.addAll(createNumberCommand(number/1000, gender, decimalPlaces, usage, updateListenerInstructions));
				result.add("thousand");
			}
			number %= 1000;
			empty = false;
		}
			
		if (number >= 100)
		{
			if (getVersionInt() >= 6)
			{
				result.add(String.valueOf((number/100)+"00"));
			}
			else
			{
				result.add(String.valueOf(number/100));
				result.add("hundred");
			}
			number %= 100;
			empty = false;
		}
		
		// Unlike the Chinese engine, teens after a hundred get no extra 1 token: with version 6 or
		// later, 115 gives 100, 15.
		if (number > 0)
		{
			result.add(String.valueOf(number));
			empty = false;
		}
		
		// Zero gives the single token 0, while 1000 stops at its thousand token.
		if (number == 0 && empty)
			result.add("0");
		
		if (decimalPlaces == 0)
			return result;
				
		int decimalPlacesDiv = (int)Math.pow(10, decimalPlaces);
		// Fractional digits as an integer, e.g. 1.5 with 1 place gives 5; leading zeros are restored below.
		int tmpNumber = (int)(decimalPlacesDiv * _number % decimalPlacesDiv);
		
		if (tmpNumber != 0)
		{
			result.add("point");
			String tmpString = String.valueOf(tmpNumber);
			while (tmpString.length() < decimalPlaces)
				tmpString = "0" + tmpString;
			
			for (int i = 0; i < tmpString.length(); i++)
			{
				result.add(String.valueOf(tmpString.charAt(i)));
			}
		}		
				
		return result;					
	}
	

}
