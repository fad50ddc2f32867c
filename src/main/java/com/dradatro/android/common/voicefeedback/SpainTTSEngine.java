/*
 * Spells a number below one million as spoken tokens with Spanish hundreds. 100 is "cien", 101 to
 * 199 start with "ciento", and the 500s and 900s use the single tokens "500" and "900". Other
 * hundreds are a digit plus "hundred". A leading 1 thousand is dropped, and fraction digits follow
 * "point" one by one.
 */
package com.dradatro.android.common.voicefeedback;

import app.login.BooleanFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SpainTTSEngine extends TTSEngine {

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
                // 1000 to 1999 emit only "thousand", while 5000 recurses on 5 with the same gender
                // and usage and gives "5","thousand".
                if (value / 1000 != 1) {
                    commandParts.addAll(createNumberCommand(value / 1000, numberGender, digitsAfterDecimalPoint, usage, hasSufix));
                }
                commandParts.add("thousand");
                value = value % 1000;
            }
            if (value >= 100) {
                /*
                 * Spanish hundreds: 100 is "cien", 101 to 199 use "ciento",
                 * and 500 and 900 have words of their own.
                 */
                switch ((int) Math.floor(value / 100.0f)) {
                    // The switch key equals value/100 for 100 to 999. So 950 gives "900","50", and
                    // 120 gives "ciento","20".
                    case 1:
                        if (value == 100) {
                            commandParts.add("cien");
                        } else {
                            commandParts.add("ciento");
                        }
                        break;
                    case 5:
                        commandParts.add("500");
                        break;
                    case 9:
                        commandParts.add("900");
                        break;

                    default:
                        commandParts.add(String.valueOf(value / 100));
                        commandParts.add("hundred");
                        break;
                }
                value = value % 100;
            }
            // A zero integer part adds no token, so 0.5 with one digit yields only "point","5".
            if (value > 0) {
                commandParts.add(String.valueOf(value));
            }
            if (digitsAfterDecimalPoint != 0) {
                int decimalP = (int) Math.pow(10, digitsAfterDecimalPoint);
                // The fraction is truncated; 7.09 with two digits speaks "point 0 9".
                double fra = number * decimalP;
                // The 1e-6 nudge keeps products like 0.29*100 from truncating to 28, and the
                // modulo drops the integer part.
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
