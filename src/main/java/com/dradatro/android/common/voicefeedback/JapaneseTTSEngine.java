/*
 * Builds spoken tokens for numbers below one million with Japanese readings and uses them to speak
 * durations and distances. Some thousands and hundreds (3000s, 8000s, 300s, 600s, 800s) become one
 * token such as "3000". For hours, minutes or kilometres, the last spoken number may join a unit
 * suffix when it is in that unit's list. Every branch that adds a suffixed token also calls
 * hasSufix.a(true). The two command builders append the English unit word only when hasSufix.a()
 * is false afterwards.
 */
package com.dradatro.android.common.voicefeedback;

import app.UnitConverter;
import app.login.BooleanFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class JapaneseTTSEngine extends TTSEngine {

    private static final String MINUTE_SUFFIX = "_min";
    private static final String HOURS_SUFFIX = "_hrs";
    private static final String KILOMETERS_SUFFIX = "_km";

    /**
     * Values whose spoken form takes the unit suffix: minutes 1, 3, 6 and 10; hours 4 and 9;
     * kilometres 6, 10 and the tens from 20 to 90.
     */
    private static final int[] MINUTES_USE_SUFFIX = new int[]{1, 3, 6, 10};
    private static final int[] HOURS_USE_SUFFIX = new int[]{4, 9};
    private static final int[] KILOMETERS_USE_SUFFIX = new int[]{
        6, 10, 20, 30, 40, 50, 60, 70, 80, 90};

    /**
     * Boxed copies of the arrays, filled once by the static block and only read later, so
     * contains() can match autoboxed int values.
     */
    private static final ArrayList<Integer> minuteUseSuffixList = new ArrayList<Integer>(
            MINUTES_USE_SUFFIX.length);
    private static final ArrayList<Integer> hoursUseSuffixList = new ArrayList<Integer>(
            HOURS_USE_SUFFIX.length);
    private static final ArrayList<Integer> kilometersUseSuffixList = new ArrayList<Integer>(
            KILOMETERS_USE_SUFFIX.length);

    static {
        for (int i : MINUTES_USE_SUFFIX) {
            minuteUseSuffixList.add(i);
        }

        for (int i : HOURS_USE_SUFFIX) {
            hoursUseSuffixList.add(i);
        }

        for (int i : KILOMETERS_USE_SUFFIX) {
            kilometersUseSuffixList.add(i);
        }
    }

    @Override
    public List<String> createNumberCommand(double number, Gender numberGender,
        int digitsAfterDecimalPoint, VoiceUsage usage, BooleanFlag hasSufix) {

        List<String> commandParts = null;

        if (number > 999999) {
            commandParts = new ArrayList<String>();
            return commandParts;
        } else {
            int value = (int) number;
            int  fra_result = 0;
            // The fraction is worked out before the integer part because the kilometre branch
            // needs it. 6.0 km gives "6_km", while 6.5 km with one digit gives "6","point","5"
            // with no suffix.
            if (digitsAfterDecimalPoint != 0) {
                int decimalP = (int) Math.pow(10, digitsAfterDecimalPoint);
                double fra = number * decimalP;
                fra_result = (int) (Math.floor(fra + 1e-6) % decimalP);

            }

            boolean isUndefinedArticle = true;
            commandParts = new Vector<String>();

            // Thousands in the 3000s and 8000s become one token, e.g. 3500 gives
            // "3000","5","hundred".
            if (value >= 3000 && value < 4000) {
                commandParts.add(String.valueOf(3000));
                value = value % 1000;
                isUndefinedArticle = false;

            } else if (value >= 8000 && value < 9000) {
                commandParts.add(String.valueOf(8000));
                value = value % 1000;
                isUndefinedArticle = false;

            } else if (value >= 2000) {
                // From 2000 up, the count of thousands recurses with null usage, so no suffix
                // attaches to it. 12000 gives "12","thousand".
                commandParts.addAll(createNumberCommand(value / 1000,
                        numberGender, digitsAfterDecimalPoint, null, hasSufix));
                commandParts.add("thousand");
                value = value % 1000;
                isUndefinedArticle = false;

            } else if (value >= 1000) {
                // 1000 to 1999 speak "thousand" alone, with no leading 1.
                commandParts.add("thousand");
                value = value % 1000;
                isUndefinedArticle = false;
            }

            // The 800s, 600s and 300s are one token, other hundreds from 200 are digit plus
            // "hundred", and 100 to 199 are "hundred" alone. For example, 650 gives "600","50".
            if (value >= 800 && value < 900) {
                commandParts.add(String.valueOf(800));
                value = value % 100;
                isUndefinedArticle = false;

            } else if (value >= 600 && value < 700) {
                commandParts.add(String.valueOf(600));
                value = value % 100;
                isUndefinedArticle = false;

            } else if (value >= 300 && value < 400) {
                commandParts.add(String.valueOf(300));
                value = value % 100;
                isUndefinedArticle = false;

            } else if (value >= 200) {
                commandParts.add(String.valueOf(value / 100));
                commandParts.add("hundred");
                value = value % 100;
                isUndefinedArticle = false;

            } else if (value >= 100) {
                commandParts.add("hundred");
                value = value % 100;
                isUndefinedArticle = false;
            }

            if (value > 0) {
                isUndefinedArticle = false;

                String sValue = String.valueOf(value);
                // For hours, 24 splits into "20","4_hrs", and 4 and 9 take the suffix directly.
                // For example, 12 stays "12" and still gets the unit word later.
                if (usage == VoiceUsage.HOURS) {
                    if (value == 24) {
                        commandParts.add(String.valueOf(20));
                        commandParts.add("4" + HOURS_SUFFIX);
                        hasSufix.a(true);
                        isUndefinedArticle = false;

                    } else if (hoursUseSuffixList.contains(value)) {
                        commandParts.add(sValue + HOURS_SUFFIX);
                        hasSufix.a(true);
                        isUndefinedArticle = false;

                    } else {
                        commandParts.add(sValue);
                        isUndefinedArticle = false;
                    }
                } else if (usage == VoiceUsage.MINUTES) {
                    // Multiples of ten other than 10 split into a count plus "10_min", e.g. 40
                    // gives "4","10_min". Values above 10 that end in 1, 3 or 6 split into tens
                    // and suffixed ones, e.g. 23 gives "20","3_min".
                    if (value != 10 && value % 10 == 0) {
                        commandParts.add(String.valueOf(value / 10));
                        commandParts.add(String.valueOf(10) + MINUTE_SUFFIX);
                        hasSufix.a(true);
                        isUndefinedArticle = false;

                    } else if ((value > 10) && (minuteUseSuffixList.contains(value % 10))) {
                        int subValue = value % 10;
                        commandParts.add(String.valueOf(value - subValue));
                        commandParts.add(String.valueOf(subValue) + MINUTE_SUFFIX);
                        hasSufix.a(true);
                        isUndefinedArticle = false;

                    } else if (minuteUseSuffixList.contains(value)) {
                        commandParts.add(sValue + MINUTE_SUFFIX);
                        hasSufix.a(true);
                        isUndefinedArticle = false;

                    } else {
                        commandParts.add(sValue);
                        isUndefinedArticle = false;
                    }
                } else if (usage == VoiceUsage.KILOMETER) {
                    // A listed value takes "_km" only when no fraction follows; otherwise the
                    // suffix choice moves to the last fraction digit.
                    if (kilometersUseSuffixList.contains(value)) {
                        if (fra_result == 0) {
                            commandParts.add(sValue + KILOMETERS_SUFFIX);
                            hasSufix.a(true);
                            isUndefinedArticle = false;
                        } else {
                            commandParts.add(sValue);
                            isUndefinedArticle = false;
                        }

                    } else if (value != 10 && value % 10 == 0) {
                        String Sub_sValue = String.valueOf(10);
                        commandParts.add(String.valueOf(value / 10));
                        if (fra_result == 0) {
                            commandParts.add(Sub_sValue + KILOMETERS_SUFFIX);
                            hasSufix.a(true);
                        } else {
                            commandParts.add(Sub_sValue);
                        }

                        isUndefinedArticle = false;

                    }else {
                        commandParts.add(sValue);
                        isUndefinedArticle = false;
                    }
                }else {
                    // Seconds and any other usage get the plain digits with no suffix.
                    commandParts.add(sValue);
                }
            }
            // Only a zero integer part reaches this with nothing added, e.g. 0.5 km gives
            // "0","point","5".
            if (value == 0 && isUndefinedArticle) {
                commandParts.add("0");
            }
            // Every fraction digit except the last is spoken plainly. The last one gets the unit
            // suffix when its value is in that usage's list. For example, 5.6 km with one digit
            // gives "5","point","6_km".
            if (fra_result != 0) {

                {
                    commandParts.add("point");
                    String sFraction = String.format("%0" + digitsAfterDecimalPoint + "d", fra_result);
                    for (int i = 0; i < sFraction.length() - 1; i++) {
                        String fraction = String.valueOf(sFraction.charAt(i));
                        commandParts.add(fraction);
                        System.out.println("fraction=" + fraction);
                    }

                    // the last fraction digit may carry the unit suffix
                    String unit = String.valueOf(sFraction
                            .charAt(sFraction.length() - 1));

                    // The last character is one digit, so only list entries from 0 to 9 can match
                    // here: 1, 3 or 6 for minutes, 4 or 9 for hours, and 6 for kilometres.
                    int unit_value = Integer.valueOf(unit);

                    if (usage== VoiceUsage.MINUTES && minuteUseSuffixList.contains(unit_value)) {
                        commandParts.add(unit + MINUTE_SUFFIX);
                        hasSufix.a(true);
                    }
                    else if (usage== VoiceUsage.HOURS && hoursUseSuffixList.contains(unit_value)) {
                        commandParts.add(unit + HOURS_SUFFIX);
                        hasSufix.a(true);
                    }
                    else if (usage== VoiceUsage.KILOMETER && kilometersUseSuffixList.contains(unit_value)) {
                        commandParts.add(unit + KILOMETERS_SUFFIX);
                        hasSufix.a(true);
                    }

                    else {
                        commandParts.add(unit);

                    }
                }
            }
        }
        return commandParts;
    }

    /**
     * Speaks each nonzero part in hours, minutes, seconds order. Each part gets its gender from
     * Dictionary for the language and unit, and is followed by the English unit word unless a
     * suffixed token was added. For example, 1 h 23 min gives "1","hour","20","3_min". The parts
     * are whole numbers, so no fraction tokens appear whatever digits is.
     */
    @Override
    protected List<String> createDurationCommand(int hours, int minutes,
        int seconds, int digits, String language) {
        List<String> generatedCommand = new Vector<String>();
        BooleanFlag hasSufix = new BooleanFlag();

        if (hours != 0) {
            generatedCommand.addAll(createNumberCommand(hours,
                    Dictionary.getGenderOfWord(language, Dictionary.HOURS),
                    digits, TTSEngine.VoiceUsage.HOURS, hasSufix));
            if (!hasSufix.a()) {
                if (hours == 1) {
                    generatedCommand.add("hour");
                } else {
                    generatedCommand.add("hours");
                }
            }
        }
        // Resetting the flag keeps a suffix in the hours part from suppressing the word after the
        // minutes, and the same reset is repeated before seconds.
        hasSufix.a(false);
        if (minutes != 0) {
            generatedCommand.addAll(createNumberCommand(minutes,
                    Dictionary.getGenderOfWord(language, Dictionary.MINUTES),
                    digits, TTSEngine.VoiceUsage.MINUTES, hasSufix));
            if (!hasSufix.a()) {
                if (minutes == 1) {
                    generatedCommand.add("minute");
                } else {
                    generatedCommand.add("minutes");
                }
            }
        }
        hasSufix.a(false);
        if (seconds != 0) {
            generatedCommand.addAll( createNumberCommand(seconds,
                    Dictionary.getGenderOfWord(language, Dictionary.SECONDS),
                    digits, TTSEngine.VoiceUsage.SECONDS, hasSufix));

            if (!hasSufix.a()) {
                if (seconds == 1) {
                    generatedCommand.add("second");
                } else {
                    generatedCommand.add("seconds");
                }
            }
        }
        return generatedCommand;
    }

    @Override
    protected List<String> createLocalizedDistanceCommand(double distance,
        boolean isMetric, int digits, String language) {
        List<String> generatedCommand = new Vector<String>();
        BooleanFlag hasSufix = new BooleanFlag();

        if (!isMetric) {
            // The distance is converted by UnitConverter.toDisplayDistance and rounded to one
            // decimal, e.g. 3.46 becomes round(34.6)=35, then 3.5. It is spoken with KILOMETER
            // usage, so the "_km" suffix rules decide whether "miles" is added.
            double miles = ((Math.round((UnitConverter.toDisplayDistance(distance)) * 10.0f)) / 10.0);
            generatedCommand.addAll( createNumberCommand(miles, Dictionary.getGenderOfWord(
                            language, Dictionary.MILES), digits,
                    TTSEngine.VoiceUsage.KILOMETER, hasSufix));
            if (!hasSufix.a()) {
                // "mile" is used only when the rounded value is exactly 1.0.
                if (miles == 1) {
                    generatedCommand.add("mile");
                } else {
                    generatedCommand.add("miles");
                }
            }
        } else {
            // This value is not rounded here; createNumberCommand truncates its fraction to the
            // requested number of digits.
            double km = UnitConverter.toDisplayDistance(distance);
            generatedCommand.addAll( createNumberCommand(km,
                    Dictionary.getGenderOfWord(language, Dictionary.KILOMETERS),
                    digits, TTSEngine.VoiceUsage.KILOMETER, hasSufix));
            if (!hasSufix.a()) {
                if (km == 1) {
                    generatedCommand.add("kilometer");
                } else {
                    generatedCommand.add("kilometers");
                }
            }
        }
        return generatedCommand;
    }

}
