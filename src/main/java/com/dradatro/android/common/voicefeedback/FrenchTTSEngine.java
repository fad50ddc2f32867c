/*
 * Spells a number below one million as spoken tokens using French rules. A lone thousand or
 * hundred drops its leading 1. A trailing 1 after a hundred or thousand becomes "et" plus a
 * gendered word. The helper gives 21, 31, 41, 51, 61 and 81 an "e" ending. Fraction digits follow
 * as "point" and one token per digit.
 */
package com.dradatro.android.common.voicefeedback;

import app.login.BooleanFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FrenchTTSEngine extends TTSEngine {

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
            // Set once a thousand or hundred has been emitted; it decides whether a trailing 1
            // takes the "et" form.
            boolean isPreviouseHundredOrThousand = false;
            commandParts = new Vector<String>();

            if (value >= 1000) {
                // 1000 to 1999 say only "thousand"; 3000 recurses on 3 and gives "3","thousand".
                // The recursion keeps numberGender, so 21000 starts with "21e".
                if ((value / 1000) > 1) {
                    commandParts.addAll(createNumberCommand(value / 1000,
                            numberGender, digitsAfterDecimalPoint, usage, hasSufix));
                }
                commandParts.add("thousand");
                value = value % 1000;
                isUndefinedArticle = false;
                isPreviouseHundredOrThousand = true;
            }
            if (value >= 100) {
                int hundred = value / 100;
                int afterHundred = value % 100;

                // 100 to 199 emit only "hundred"; 250 gives "2","hundred","50".
                if (hundred > 1) {
                    commandParts.add(String.valueOf(hundred));
                }

                if (afterHundred > 0) {
                    commandParts.add("hundred");
                } else {
                    commandParts.add("hundred");
                }
                value = value % 100;
                isUndefinedArticle = false;
                isPreviouseHundredOrThousand = true;
            }
            if (value > 0) {
                // After a hundred or thousand a trailing 1 gets "et" plus a gendered word, which
                // stands for the number itself.
                if (value == 1 && isPreviouseHundredOrThousand) {
                    commandParts.add("et");
                    // Example: 1001 with a female unit gives "thousand","et","eine", and with
                    // object gender "thousand","et","1".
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
                }
                else if (value > 0) {
                    // Every other value goes through the helper, so a 1 standing alone stays "1"
                    // whatever the gender.
                    commandParts.add(createNumberFromCommandFrenchGenderHelper(value,
                            numberGender));
                }
                isUndefinedArticle = false;
            }
            // Only a zero integer part reaches this with no tokens, e.g. 0.5 with one digit gives
            // "0","point","5".
            if (value == 0 && isUndefinedArticle) {
                commandParts.add("0");
            }
            if (digitsAfterDecimalPoint != 0) {
                int decimalP = (int) Math.pow(10, digitsAfterDecimalPoint);
                // The fraction is truncated, not rounded; 3.5 with one digit gives 5, and a
                // leading zero is kept.
                double fra = number * decimalP;
                // The 1e-6 nudge keeps products such as 0.29*100 from truncating to 28.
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

    /**
     * Switches only on the number and never reads gender. It returns the digit string with an "e"
     * ending for the six listed values and the plain digits otherwise, so 71 and 91 stay "71" and
     * "91".
     */
    private String createNumberFromCommandFrenchGenderHelper(int number, Gender gender) {
        switch (number) {
            case 21:
                return "21e";
            case 31:
                return "31e";
            case 41:
                return "41e";
            case 51:
                return "51e";
            case 61:
                return "61e";
            case 81:
                return "81e";
            default:
                return String.valueOf(number);
        }
    }
}
