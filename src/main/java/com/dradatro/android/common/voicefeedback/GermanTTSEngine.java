/*
 * Spells a number below one million as German-style spoken tokens. A leading 1 in the thousands or
 * hundreds becomes "ein", and a 1 standing alone takes a form chosen by gender. Other parts are
 * digit strings with "thousand" and "hundred". A count of thousands above one is spoken through
 * recursion with male gender.
 */
package com.dradatro.android.common.voicefeedback;

import app.login.BooleanFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GermanTTSEngine extends TTSEngine {

    @Override
    public List<String> createNumberCommand(double number,
        Gender numberGender, int digitsAfterDecimalPoint, VoiceUsage usage, BooleanFlag hasSufix) {
        List<String> commandParts = null;

        if (number > 999999) {
            commandParts = new ArrayList<String>();
            return commandParts;
        } else {
            int value = (int) number;
            boolean isUndefinedArticle = true;
            commandParts = new Vector<String>();

            if (value >= 1000) {
                // Example: 1500 gives "ein","thousand","5","hundred", while 21000 recurses on 21
                // and gives "21","thousand".
                if ((value / 1000) == 1) {
                    commandParts.add("ein");
                } else {
                    commandParts.addAll(createNumberCommand(value / 1000,
                            Gender.male, digitsAfterDecimalPoint, usage, hasSufix));
                }
                commandParts.add("thousand");
                value = value % 1000;
                isUndefinedArticle = false;
            }
            if (value >= 100) {
                // 100 to 199 start with "ein" the same way, e.g. 120 gives "ein","hundred","20".
                if ((value / 100) == 1) {
                    commandParts.add("ein");
                } else {
                    commandParts.add(String.valueOf(value / 100));
                }
                commandParts.add("hundred");

                value = value % 100;
                isUndefinedArticle = false;
            }
            if (value > 0) {
                // The gendered form is used only when nothing came before it, so 101 gives
                // "ein","hundred","1" rather than a gendered word.
                if (value == 1 && isUndefinedArticle) {
                    switch (numberGender) {
                        case male:
                            commandParts.add("ein");
                            break;
                        case female:
                            commandParts.add("eine");
                            break;
                        case object:
                            commandParts.add("1");
                            break;
                    }
                } else {
                    commandParts.add(String.valueOf(value));
                }
                isUndefinedArticle = false;
            }
            // Only a zero integer part gets here with no tokens, e.g. 0.7 with one digit gives
            // "0","point","7".
            if (value == 0 && isUndefinedArticle) {
                commandParts.add("0");
            }
            if (digitsAfterDecimalPoint != 0) {
                int decimalP = (int) Math.pow(10, digitsAfterDecimalPoint);
                double fra = number * decimalP;
                // The 1e-6 nudge keeps products such as 0.29*100 from truncating to 28, and the
                // modulo drops the integer part. So 12.29 with two digits gives 29 and speaks
                // "point","2","9".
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
