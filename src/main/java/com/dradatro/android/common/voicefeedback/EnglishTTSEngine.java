/*
 * Turns a number below one million into spoken tokens: digit strings, "thousand", "hundred",
 * "point" and one token per fraction digit. Gender, usage and the suffix flag are only passed on
 * to the recursive call for the thousands part.
 */
package com.dradatro.android.common.voicefeedback;

import app.login.BooleanFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EnglishTTSEngine extends TTSEngine {

    @Override
    public List<String> createNumberCommand(double number, Gender numberGender, int digitsAfterDecimalPoint, VoiceUsage usage, BooleanFlag hasSufix) {
        List<String> commandParts = null;

        // Values above 999999 give an empty list, so nothing is spoken.
        if (number > 999999) {
            commandParts = new ArrayList<String>();
            return commandParts;
        } else {
            int value = (int) number;
            boolean isUndefinedArticle = true;
            commandParts = new Vector<String>();

            // Example: 2305 recurses on 2 to get "2", adds "thousand", and leaves 305 for
            // "3","hundred","5". The recursive call gets a whole number, so it adds no fraction
            // tokens.
            if (value >= 1000) {
                commandParts.addAll(createNumberCommand(value / 1000,
                        numberGender, digitsAfterDecimalPoint, usage, hasSufix));
                commandParts.add("thousand");
                value = value % 1000;
                isUndefinedArticle = false;
            }
            if (value >= 100) {
                commandParts.add(String.valueOf(value / 100));
                commandParts.add("hundred");
                value = value % 100;
                isUndefinedArticle = false;
            }
            if (value > 0) {
                commandParts.add(String.valueOf(value));
                isUndefinedArticle = false;
            }
            // Only a zero integer part reaches this point with nothing added, e.g. 0.4 with one
            // digit gives "0","point","4".
            if (value == 0 && isUndefinedArticle) {
                commandParts.add("0");
            }
            if (digitsAfterDecimalPoint != 0) {
                int decimalP = (int) Math.pow(10, digitsAfterDecimalPoint);
                // Fraction digits come from truncation: 2.35 with two digits gives frac 35, and a
                // leading zero is kept, so 2.05 speaks "point 0 5".
                double fra = number * decimalP;
                // The 1e-6 nudge stops products such as 0.29*100 (28.999…) from truncating one too
                // low, and the modulo drops the integer part.
                int frac = (int) (Math.floor(fra + 1e-6) % decimalP);

                if (frac != 0) {
                    commandParts.add("point");
                    String sFrac = String.format("%0" + digitsAfterDecimalPoint + "d", frac);
                    for (int i = 0; i < sFrac.length(); i++) {
                        commandParts.add(String.valueOf(sFrac
                                .charAt(i)));
                    }
                }
            }
        }
        return commandParts;
    }
}
