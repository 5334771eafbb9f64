/*
 * Keeps a view given through setView and, on show, opens a MaterialDialog from that view's context
 * with an info title, the given message and an OK button. setView must be called before show.
 */
package com.sydetec.apps.washup.manager;

import android.support.annotation.StringRes;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydetec.apps.washup.R;

public class SnackBarManager {

    View view;

    public void setView(View view) {
        this.view = view;
    }

    public void show(@StringRes int message) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(view.getContext());
        builder.title(R.string.info);
        builder.content(message);
        builder.positiveText(R.string.ok);
        builder.show();


    }
}
