/*
 * Converts small positive integers to Chinese numerals for display.
 */
package com.pridatra.app.tools;

public class NumberToCH {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** 1..99 in Chinese numerals (e.g. 10 → "十", 21 → "二十一"); "" for anything else. */
    public static String numberToCH(int number) {
        if (number < 1 || number > 99) {
            return "";
        }
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int units = number % 10;
        // Teens drop the leading 一: 15 gives tens 1 and units 5, so 十五; 40 gives 四十 with nothing
        // appended.
        String result = (tens == 1 ? "" : DIGITS[tens]) + "十";
        if (units != 0) {
            result += DIGITS[units];
        }
        return result;
    }
}
