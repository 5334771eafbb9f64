/*
 * Static checks for form text: phone numbers by prefix and length, names by an ASCII-letter
 * pattern, and null-or-empty strings.
 */
package com.sydetec.apps.washup.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    private static String regex = "^(([0]{0,1})([1-9]{1})([0-9]{2})){1}([\\ ]{0,1})((([0-9]{3})([\\ ]{0,1})([0-9]{3}))|(([0-9]{2})([\\ ]{0,1})([0-9]{2})([\\ ]{0,1})([0-9]{2})))$";
    /**
     * Must start with a letter, followed by letters or spaces, with no accented letters.
     */
    private static String nameregex = "[a-zA-Z][a-zA-Z ]*";

    // Accepts mobile numbers in local (09...) or international (+4219... / 004219...) form
    public static boolean isPhoneNumber(String phone) {
        // Digits only (after an optional leading +), of the length that the prefix gives.
        return phone.matches("\\+?[0-9]+") && (phone.length() == 10 && phone.startsWith("09") ||
                phone.length() == 13 && phone.startsWith("+4219") ||
                phone.length() == 14 && phone.startsWith("004219"));
    }

    /**
     * matches() needs the whole string to fit: "Anna Maria" gives true, while " Anna" and "Ján"
     * give false. A null name throws inside matcher and is caught, giving false.
     */
    public static boolean isName(String name) {
        boolean result = false;
        try {
            Pattern patt = Pattern.compile(nameregex);
            Matcher matcher = patt.matcher(name);
            result = matcher.matches();
        } catch (RuntimeException e){
            result = false;
        }

        return result;
    }



    /**
     * Null-safe; a string holding only spaces counts as non-empty.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.equals("");
    }
}
