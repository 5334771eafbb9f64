/*
 * Shows a modal alert with an info title, a warning icon and the text of the given string
 * resource. Its positive button only dismisses the dialog, and nothing is reported back to the
 * caller.
 */
package com.sydetec.apps.washup.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StringRes;

import com.sydetec.apps.washup.R;

public class DialogManager {
    public static void showAlertDialog(@StringRes int stringRes, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(stringRes))
                .setTitle(R.string.info)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


}
