/*
 * Spells a number below one million as spoken tokens using Italian rules. Exactly one thousand
 * becomes the single token "mille", and 100 to 199 drop the leading 1, so they start with
 * "hundred". Fraction digits follow "point" one by one. The gender argument is only forwarded, as
 * male, to the thousands recursion.
 */
package com.dradatro.android.common.voicefeedback;

import app.login.BooleanFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ItalianTTSEngine extends TTSEngine {

    @Override
    public List<String> createNumberCommand(double number, Gender numberGender, int digitsAfterDecimalPoint, VoiceUsage usage, BooleanFlag hasSufix) {
        List<String> commandParts = null;

        if (number > 999999) {
            commandParts = new ArrayList<String>();
            return commandParts;
        } else {
            int value = (int) number;
            commandParts = new Vector<String>();

            if (value >= 1000) {
                // 1000 to 1999 give "mille" with no "thousand", while 2000 recurses on 2 and adds
                // "thousand".
                if (value / 1000 == 1) {
                    commandParts.add("mille");
                } else {
                    commandParts.addAll(createNumberCommand(value / 1000, Gender.male, digitsAfterDecimalPoint, usage, hasSufix));
                    commandParts.add("thousand");
                }
                value = value % 1000;
            }
            if (value >= 100) {
                if ((value / 100) != 1) {
                    commandParts.add(String.valueOf(value / 100));
                }
                commandParts.add("hundred");
                value = value % 100;
            }
            // A zero integer part adds no token, so 0.5 with one digit yields only "point","5".
            if (value > 0) {
                if (value == 1) {
                    commandParts.add("1");
                } else {
                    commandParts.add(String.valueOf(value));
                }
            }
            if (digitsAfterDecimalPoint != 0) {
                int decimalP = (int) Math.pow(10, digitsAfterDecimalPoint);
                // The fraction is truncated; 4.07 with two digits speaks "point 0 7".
                double fra = number * decimalP;
                // The 1e-6 nudge keeps products like 0.29*100 from truncating one too low.
                int frac = (int) (Math.floor(fra + 1e-6) % decimalP);

                if (frac != 0) {
                    commandParts.add("point");
                    String sFrac = String.format("%0" + digitsAfterDecimalPoint + "d", frac);
                    for (int i = 0; i < sFrac.length(); i++) {
                        commandParts.add(String.valueOf(sFrac.charAt(i)));
                    }
                }
            }
        }
        return commandParts;
    }
}
