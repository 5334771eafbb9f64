/*
 * Declares a back-button handler for a page that returns a boolean.
 */
package com.sydetec.apps.washup.fragment;

public interface IBackButtonSupported {
    boolean onBackPressed();
}
