/*
 * Static checks on user input for phone numbers, six-character codes and passwords; each returns
 * false, not an exception, for unusable input.
 */
package in.dormeno.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringValidator {

    public static boolean isPhoneNumber(String phone) {
        boolean valid = false;
        try {
            // Anchored: a "1", one character from the bracket class, then nine digits, 11
            // characters total, e.g. "13812345678" matches. A null phone throws inside matcher and
            // is caught as false.
            Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
            valid = p.matcher(phone).matches();
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    public static boolean isSixDigitCode(String number) {
        boolean valid = false;
        // Only the length is checked, so any six characters pass, e.g. "abc123"; null or "" is
        // false.
        if (!TextUtils.isEmpty(number) && number.length() == 6) {
            valid = true;
        }
        return valid;
    }

    public static boolean isValidPassword(String password) {
        boolean valid = false;
        if (!TextUtils.isEmpty(password)) {
            // Length must be 2 to 24 inclusive; null or empty skips this block and stays false.
            if (password.length() >= 2 && password.length() <= 24) {
                try {
                    // \x21-\x7E is printable ASCII without the space, so "pass word" fails and
                    // "p@ss!" passes.
                    Pattern p = Pattern.compile("^[-a-z0-9A-Z\\x21-\\x7E]+$");
                    valid = p.matcher(password).matches();
                } catch (Exception e) {
                    valid = false;
                }
            } else {
                valid = false;
            }
        }
        return valid;
    }
}
