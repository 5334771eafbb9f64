/*
 * Unit tests for TextUtil. Phone numbers pass in local, +421 and 00421 forms, and fail when
 * starting with 08 or one digit short. Names fail with a leading digit or null. isNullOrEmpty
 * treats a single space as not empty.
 */
package com.sydetec.apps.washup.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilTest {

    @Test
    public void phoneNumbersInLocalAndInternationalForm() {
        assertTrue(TextUtil.isPhoneNumber("0911222333"));
        assertTrue(TextUtil.isPhoneNumber("+421911222333"));
        assertTrue(TextUtil.isPhoneNumber("00421911222333"));
        assertFalse(TextUtil.isPhoneNumber("0811222333"));
        assertFalse(TextUtil.isPhoneNumber("091122233"));
    }

    @Test
    public void namesStartWithALetterAndHoldLettersAndSpaces() {
        assertTrue(TextUtil.isName("Jana Novakova"));
        assertFalse(TextUtil.isName("1Jana"));
        assertFalse(TextUtil.isName(null));
        assertTrue(TextUtil.isNullOrEmpty(""));
        assertFalse(TextUtil.isNullOrEmpty(" "));
    }
}
