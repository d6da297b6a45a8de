package com.galbeno.sc.Utils;

import java.util.regex.Pattern;

/**
 * Checks a mainland mobile number: eleven digits, 1 then 3 to 9.
 */
public class PhoneFormatCheckUtils {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isPhoneLegal(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
