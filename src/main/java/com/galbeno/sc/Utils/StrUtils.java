package com.galbeno.sc.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks a mainland resident ID number (GB 11643): eighteen characters, a province code, a birth date that exists
 * and is not in the future, and the check character computed from the first seventeen digits.
 */
public class StrUtils {
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23", "31",
            "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
            "62", "63", "64", "65", "71", "81", "82");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null || !id.matches("\\d{17}[\\dXx]") || !PROVINCES.contains(id.substring(0, 2))) {
            return false;
        }
        String birth = id.substring(6, 14);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setLenient(false);
        Date date = day.parse(birth);
        if (date.after(new Date()) || birth.compareTo("19000101") < 0) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
