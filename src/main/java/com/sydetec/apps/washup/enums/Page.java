/*
 * Names each app page, with a base name that toString turns into a fragment name and a number
 * stored for each page.
 */
package com.sydetec.apps.washup.enums;

public enum Page {
    WELCOME("Welcome", 0),
    LOGIN("Login", 1),
    SIGNUP("Signup", 2),
    PRODUCTS("ProductList", 3),
    ABOUT_US("AboutUs", 4),
    CONFIRM_RESERVATION("ConfirmReservation", 5),
    CONTACT_US("ContactUs", 6),
    NEW_RESERVATION("NewReservation", 7),
    PROFILE("Profile", 8),
    RESERVATIONS("ReservationList", 9);

    private String stringValue;
    private int intValue;
    private Page(String toString, int value) {
        stringValue = toString;
        intValue = value;
    }

    @Override
    public String toString() {
        // For example, PRODUCTS yields "ProductListFragment".
        return stringValue+"Fragment";
    }
}
